/*
 * Gives typed access to 13 child views of one item_asset layout plus its ConstraintLayout root.
 * inflate expands the layout, optionally adds it to a parent, and passes the root to bind. bind
 * looks each id up in turn and builds an instance only when all are present, so every public field
 * is non-null. Each inflate call yields a new view tree, while binding the same root twice gives
 * two instances referring to the same views.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A view binding class for the layout R.layout.item_asset.
 */
public final class ItemAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View flashView;

  @NonNull
  public final ConstraintLayout inventoryStockConstraintLayout;

  @NonNull
  public final TextView kindTextView;

  @NonNull
  public final TextView profitTextView;

  @NonNull
  public final ConstraintLayout ratioAndProfitConstraintLayout;

  @NonNull
  public final TextView ratioTextView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  @NonNull
  public final ConstraintLayout stockPriceConstraintLayout;

  @NonNull
  public final TextView stockPriceTextView;

  @NonNull
  public final ConstraintLayout upAndDownConstraintLayout;

  @NonNull
  public final TextView upAndDownPercentageTextView;

  @NonNull
  public final TextView upAndDownValueTextView;

  /**
   * Parameter order must match bind's call. Eight TextViews and four child ConstraintLayouts share
   * types, so a swap would compile and map views to the wrong fields.
   */
  private ItemAssetBinding(@NonNull ConstraintLayout rootView, @NonNull View flashView,
      @NonNull ConstraintLayout inventoryStockConstraintLayout, @NonNull TextView kindTextView,
      @NonNull TextView profitTextView,
      @NonNull ConstraintLayout ratioAndProfitConstraintLayout, @NonNull TextView ratioTextView,
      @NonNull TextView stockIdTextView, @NonNull TextView stockNameTextView,
      @NonNull ConstraintLayout stockPriceConstraintLayout, @NonNull TextView stockPriceTextView,
      @NonNull ConstraintLayout upAndDownConstraintLayout,
      @NonNull TextView upAndDownPercentageTextView, @NonNull TextView upAndDownValueTextView) {
    this.rootView = rootView;
    this.flashView = flashView;
    this.inventoryStockConstraintLayout = inventoryStockConstraintLayout;
    this.kindTextView = kindTextView;
    this.profitTextView = profitTextView;
    this.ratioAndProfitConstraintLayout = ratioAndProfitConstraintLayout;
    this.ratioTextView = ratioTextView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
    this.stockPriceConstraintLayout = stockPriceConstraintLayout;
    this.stockPriceTextView = stockPriceTextView;
    this.upAndDownConstraintLayout = upAndDownConstraintLayout;
    this.upAndDownPercentageTextView = upAndDownPercentageTextView;
    this.upAndDownValueTextView = upAndDownValueTextView;
  }

  /**
   * Returns the root as a ConstraintLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes aren't applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent. The
    // addView below then attaches it only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in alphabetical order of their names, from flashView to up_and_down_value_textView.
   * If ratio_textView is absent, the first five lookups succeed and the sixth breaks out with id
   * equal to R.id.ratio_textView. The remaining seven lookups are skipped.
   */
  @NonNull
  public static ItemAssetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.flashView;
      // View is the widest type, so this lookup can only fail by returning null, never by a cast.
      View flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.inventory_stock_constraintLayout;
      ConstraintLayout inventoryStockConstraintLayout = rootView.findViewById(id);
      if (inventoryStockConstraintLayout == null) {
        break missingId;
      }

      id = R.id.kind_textView;
      TextView kindTextView = rootView.findViewById(id);
      if (kindTextView == null) {
        break missingId;
      }

      id = R.id.profit_textView;
      TextView profitTextView = rootView.findViewById(id);
      if (profitTextView == null) {
        break missingId;
      }

      id = R.id.ratio_and_profit_constraintLayout;
      ConstraintLayout ratioAndProfitConstraintLayout = rootView.findViewById(id);
      if (ratioAndProfitConstraintLayout == null) {
        break missingId;
      }

      id = R.id.ratio_textView;
      TextView ratioTextView = rootView.findViewById(id);
      if (ratioTextView == null) {
        break missingId;
      }

      id = R.id.stock_id_textView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stock_name_textView;
      TextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      id = R.id.stock_price_constraintLayout;
      ConstraintLayout stockPriceConstraintLayout = rootView.findViewById(id);
      if (stockPriceConstraintLayout == null) {
        break missingId;
      }

      id = R.id.stock_price_textView;
      TextView stockPriceTextView = rootView.findViewById(id);
      if (stockPriceTextView == null) {
        break missingId;
      }

      id = R.id.up_and_down_constraintLayout;
      ConstraintLayout upAndDownConstraintLayout = rootView.findViewById(id);
      if (upAndDownConstraintLayout == null) {
        break missingId;
      }

      id = R.id.up_and_down_percentage_textView;
      TextView upAndDownPercentageTextView = rootView.findViewById(id);
      if (upAndDownPercentageTextView == null) {
        break missingId;
      }

      id = R.id.up_and_down_value_textView;
      TextView upAndDownValueTextView = rootView.findViewById(id);
      if (upAndDownValueTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every lookup
      // succeeded.
      return new ItemAssetBinding((ConstraintLayout) rootView, flashView,
          inventoryStockConstraintLayout, kindTextView, profitTextView,
          ratioAndProfitConstraintLayout, ratioTextView, stockIdTextView, stockNameTextView,
          stockPriceConstraintLayout, stockPriceTextView, upAndDownConstraintLayout,
          upAndDownPercentageTextView, upAndDownValueTextView);
    }
    // Names the missing id in package:type/entry form, so the message points at the layout entry
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
