/*
 * Gives typed access to 10 child views of one item_assets_distributed layout plus its
 * ConstraintLayout root. inflate expands the layout, optionally attaches it, and passes the root
 * to bind. bind returns an instance only when every id is found, and otherwise throws naming the
 * first missing one. Four ids, inventory_stock_constraintLayout, kind_textView, stock_id_textView
 * and stock_name_textView, are also looked up by ItemAssetBinding, but each bind searches only the
 * root it is given.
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
 * A view binding class for the layout R.layout.item_assets_distributed.
 */
public final class ItemAssetsDistributedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout inventoryStockConstraintLayout;

  @NonNull
  public final TextView kindTextView;

  @NonNull
  public final ConstraintLayout marketValueDollarConstraintLayout;

  @NonNull
  public final TextView marketValueDollarTextView;

  @NonNull
  public final ConstraintLayout proportionConstraintLayout;

  @NonNull
  public final TextView proportionTextView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  @NonNull
  public final ConstraintLayout stockQuantityConstraintLayout;

  @NonNull
  public final TextView volumeTextView;

  /**
   * Order must match bind's call. The six TextViews and four child ConstraintLayouts share types,
   * so a swap would compile and fill the wrong fields.
   */
  private ItemAssetsDistributedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout inventoryStockConstraintLayout, @NonNull TextView kindTextView,
      @NonNull ConstraintLayout marketValueDollarConstraintLayout,
      @NonNull TextView marketValueDollarTextView,
      @NonNull ConstraintLayout proportionConstraintLayout, @NonNull TextView proportionTextView,
      @NonNull TextView stockIdTextView, @NonNull TextView stockNameTextView,
      @NonNull ConstraintLayout stockQuantityConstraintLayout, @NonNull TextView volumeTextView) {
    this.rootView = rootView;
    this.inventoryStockConstraintLayout = inventoryStockConstraintLayout;
    this.kindTextView = kindTextView;
    this.marketValueDollarConstraintLayout = marketValueDollarConstraintLayout;
    this.marketValueDollarTextView = marketValueDollarTextView;
    this.proportionConstraintLayout = proportionConstraintLayout;
    this.proportionTextView = proportionTextView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
    this.stockQuantityConstraintLayout = stockQuantityConstraintLayout;
    this.volumeTextView = volumeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetsDistributedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetsDistributedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params for its type, while false leaves the root detached. The addView
    // below runs only when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_assets_distributed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks ids up in alphabetical order of their names. For a root that has the first two ids but
   * lacks market_value_dollar_constraintLayout, the third lookup breaks out and the exception
   * names that id.
   */
  @NonNull
  public static ItemAssetsDistributedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.inventory_stock_constraintLayout;
      // The local's type sets the cast inside findViewById, so a view of another class under this
      // id throws ClassCastException rather than returning null.
      ConstraintLayout inventoryStockConstraintLayout = rootView.findViewById(id);
      if (inventoryStockConstraintLayout == null) {
        break missingId;
      }

      id = R.id.kind_textView;
      TextView kindTextView = rootView.findViewById(id);
      if (kindTextView == null) {
        break missingId;
      }

      id = R.id.market_value_dollar_constraintLayout;
      ConstraintLayout marketValueDollarConstraintLayout = rootView.findViewById(id);
      if (marketValueDollarConstraintLayout == null) {
        break missingId;
      }

      id = R.id.market_value_dollar_textView;
      TextView marketValueDollarTextView = rootView.findViewById(id);
      if (marketValueDollarTextView == null) {
        break missingId;
      }

      id = R.id.proportion_constraintLayout;
      ConstraintLayout proportionConstraintLayout = rootView.findViewById(id);
      if (proportionConstraintLayout == null) {
        break missingId;
      }

      id = R.id.proportion_textView;
      TextView proportionTextView = rootView.findViewById(id);
      if (proportionTextView == null) {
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

      id = R.id.stock_quantity_constraintLayout;
      ConstraintLayout stockQuantityConstraintLayout = rootView.findViewById(id);
      if (stockQuantityConstraintLayout == null) {
        break missingId;
      }

      id = R.id.volume_textView;
      TextView volumeTextView = rootView.findViewById(id);
      if (volumeTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemAssetsDistributedBinding((ConstraintLayout) rootView,
          inventoryStockConstraintLayout, kindTextView, marketValueDollarConstraintLayout,
          marketValueDollarTextView, proportionConstraintLayout, proportionTextView, stockIdTextView,
          stockNameTextView, stockQuantityConstraintLayout, volumeTextView);
    }
    // getResourceName yields the package:type/entry name of the last id tried, which is the
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
