/*
 * Binds the fragment_broker_trade layout: a header row with two column titles, a list, two
 * guidelines, and three included sections (empty data, error and loading), each wrapped in a
 * nested binding. inflate builds the tree and hands the root to bind. bind checks ids in the order
 * the fields are declared, and builds each nested binding as soon as its include is found. The
 * first id not found ends with a NullPointerException naming that resource. Otherwise the private
 * constructor stores everything in final fields.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class FragmentBrokerTradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout brokerTradeHeaderConstraintLayout;

  /**
   * The empty-data and error sections are nested bindings of two different types, each built from
   * the view found under its include id.
   */
  @NonNull
  public final IncludeEmptyDataBinding emptyDataInclude;

  @NonNull
  public final IncludeEventBinding errorInclude;

  /**
   * Its id is plain guideline, with no number, and it sits beside guideline1; bind requires both
   * even though they only position other views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final RecyclerView importantBrokerPickStockRecyclerView;

  /**
   * The loading section is a third nested binding, built only after the guidelines and the list
   * have been found.
   */
  @NonNull
  public final IncludeLoadingBinding loadingInclude;

  @NonNull
  public final TextView tradePriceHeaderTextView;

  @NonNull
  public final TextView tradeVolumeHeaderTextView;

  /**
   * The constructor is private so that every instance comes from bind, after every view was found
   * and every nested binding was built.
   */
  private FragmentBrokerTradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout brokerTradeHeaderConstraintLayout,
      @NonNull IncludeEmptyDataBinding emptyDataInclude, @NonNull IncludeEventBinding errorInclude,
      @NonNull Guideline guideline, @NonNull Guideline guideline1,
      @NonNull RecyclerView importantBrokerPickStockRecyclerView,
      @NonNull IncludeLoadingBinding loadingInclude, @NonNull TextView tradePriceHeaderTextView,
      @NonNull TextView tradeVolumeHeaderTextView) {
    this.rootView = rootView;
    this.brokerTradeHeaderConstraintLayout = brokerTradeHeaderConstraintLayout;
    this.emptyDataInclude = emptyDataInclude;
    this.errorInclude = errorInclude;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.importantBrokerPickStockRecyclerView = importantBrokerPickStockRecyclerView;
    this.loadingInclude = loadingInclude;
    this.tradePriceHeaderTextView = tradePriceHeaderTextView;
    this.tradeVolumeHeaderTextView = tradeVolumeHeaderTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrokerTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's layout_
    // attributes are dropped and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrokerTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout root rather than the parent;
    // attaching, when asked, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_broker_trade, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrokerTradeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.broker_trade_header_constraintLayout;
      ConstraintLayout brokerTradeHeaderConstraintLayout = rootView.findViewById(id);
      if (brokerTradeHeaderConstraintLayout == null) {
        break missingId;
      }

      id = R.id.empty_data_include;
      View emptyDataInclude = rootView.findViewById(id);
      if (emptyDataInclude == null) {
        break missingId;
      }
      // The nested bind runs before the later ids are checked, so if it throws, that error
      // surfaces even when a later view such as loading_include is also missing.
      IncludeEmptyDataBinding binding_emptyDataInclude = IncludeEmptyDataBinding.bind(emptyDataInclude);

      id = R.id.error_include;
      View errorInclude = rootView.findViewById(id);
      if (errorInclude == null) {
        break missingId;
      }
      // The error section is wrapped with IncludeEventBinding, a different binding type from the
      // empty-data section above.
      IncludeEventBinding binding_errorInclude = IncludeEventBinding.bind(errorInclude);

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.important_broker_pick_stock_recyclerView;
      RecyclerView importantBrokerPickStockRecyclerView = rootView.findViewById(id);
      if (importantBrokerPickStockRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      // The loading binding is built last of the three, and only once every earlier lookup has
      // passed.
      IncludeLoadingBinding binding_loadingInclude = IncludeLoadingBinding.bind(loadingInclude);

      id = R.id.trade_price_header_textView;
      TextView tradePriceHeaderTextView = rootView.findViewById(id);
      if (tradePriceHeaderTextView == null) {
        break missingId;
      }

      id = R.id.trade_volume_header_textView;
      TextView tradeVolumeHeaderTextView = rootView.findViewById(id);
      if (tradeVolumeHeaderTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException; each nested
      // binding is passed in place of its raw include view.
      return new FragmentBrokerTradeBinding((ConstraintLayout) rootView,
          brokerTradeHeaderConstraintLayout, binding_emptyDataInclude, binding_errorInclude,
          guideline, guideline1, importantBrokerPickStockRecyclerView, binding_loadingInclude,
          tradePriceHeaderTextView, tradeVolumeHeaderTextView);
    }
    // The id stored before the failed lookup is turned into its full resource name, so the message
    // names the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
