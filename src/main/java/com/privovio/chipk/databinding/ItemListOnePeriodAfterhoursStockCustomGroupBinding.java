/*
 * Holds direct references to the views of the item_list_one_period_afterhours_stock_custom_group
 * layout: three guidelines, several text views, an image view and a FrameLayout container. inflate
 * builds the layout and gives its root to bind. bind finds the eleven children one by one and
 * constructs the binding only when all are present; otherwise it throws with the name of the first
 * id that failed. Fields are final and set once, so a binding stays tied to the tree it was
 * created for.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemListOnePeriodAfterhoursStockCustomGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Written with the fully qualified class name, which is the same Guideline type the import
   * names; either spelling gives the same field type.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline26;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline27;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline28;

  @NonNull
  public final TextView mainForceListTextView;

  @NonNull
  public final TextView nowPriceListTextView;

  @NonNull
  public final ImageView oneDayMainForceImageView;

  /**
   * Typed FrameLayout; the view with this id must be a FrameLayout or subclass, since the typed
   * assignment in bind casts the lookup result.
   */
  @NonNull
  public final FrameLayout priceChangedContainerListFrameLayout;

  @NonNull
  public final TextView priceChangedListTextView;

  @NonNull
  public final TextView priceChangedPercentageListTextView;

  @NonNull
  public final TextView stockKeyListTextView;

  @NonNull
  public final TextView stockNameListTextView;

  private ItemListOnePeriodAfterhoursStockCustomGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.Guideline guideline26,
      @NonNull androidx.constraintlayout.widget.Guideline guideline27,
      @NonNull androidx.constraintlayout.widget.Guideline guideline28,
      @NonNull TextView mainForceListTextView, @NonNull TextView nowPriceListTextView,
      @NonNull ImageView oneDayMainForceImageView,
      @NonNull FrameLayout priceChangedContainerListFrameLayout,
      @NonNull TextView priceChangedListTextView,
      @NonNull TextView priceChangedPercentageListTextView,
      @NonNull TextView stockKeyListTextView, @NonNull TextView stockNameListTextView) {
    this.rootView = rootView;
    this.guideline26 = guideline26;
    this.guideline27 = guideline27;
    this.guideline28 = guideline28;
    this.mainForceListTextView = mainForceListTextView;
    this.nowPriceListTextView = nowPriceListTextView;
    this.oneDayMainForceImageView = oneDayMainForceImageView;
    this.priceChangedContainerListFrameLayout = priceChangedContainerListFrameLayout;
    this.priceChangedListTextView = priceChangedListTextView;
    this.priceChangedPercentageListTextView = priceChangedPercentageListTextView;
    this.stockKeyListTextView = stockKeyListTextView;
    this.stockNameListTextView = stockNameListTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListOnePeriodAfterhoursStockCustomGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no LayoutParams from a container here, so the
    // caller adds getRoot() to one later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListOnePeriodAfterhoursStockCustomGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so it never attaches; parent only provides LayoutParams. addView
    // below does the attaching, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_list_one_period_afterhours_stock_custom_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListOnePeriodAfterhoursStockCustomGroupBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is overwritten before each lookup, so a break leaves it naming the view that was missing.
    // Checks stop at the first gap, so with guideline26 absent nothing after it is tried.
    missingId: {
      id = R.id.guideline26;
      androidx.constraintlayout.widget.Guideline guideline26 = rootView.findViewById(id);
      if (guideline26 == null) {
        break missingId;
      }

      id = R.id.guideline27;
      androidx.constraintlayout.widget.Guideline guideline27 = rootView.findViewById(id);
      if (guideline27 == null) {
        break missingId;
      }

      id = R.id.guideline28;
      androidx.constraintlayout.widget.Guideline guideline28 = rootView.findViewById(id);
      if (guideline28 == null) {
        break missingId;
      }

      id = R.id.mainForceListTextView;
      TextView mainForceListTextView = rootView.findViewById(id);
      if (mainForceListTextView == null) {
        break missingId;
      }

      id = R.id.nowPriceListTextView;
      TextView nowPriceListTextView = rootView.findViewById(id);
      if (nowPriceListTextView == null) {
        break missingId;
      }

      id = R.id.one_day_mainForceImageView;
      // If the view with this id is not an ImageView, the cast in the assignment throws
      // ClassCastException instead of reaching the missing-view error.
      ImageView oneDayMainForceImageView = rootView.findViewById(id);
      if (oneDayMainForceImageView == null) {
        break missingId;
      }

      id = R.id.price_changed_container_list_frameLayout;
      FrameLayout priceChangedContainerListFrameLayout = rootView.findViewById(id);
      if (priceChangedContainerListFrameLayout == null) {
        break missingId;
      }

      id = R.id.priceChangedListTextView;
      TextView priceChangedListTextView = rootView.findViewById(id);
      if (priceChangedListTextView == null) {
        break missingId;
      }

      id = R.id.priceChangedPercentageListTextView;
      TextView priceChangedPercentageListTextView = rootView.findViewById(id);
      if (priceChangedPercentageListTextView == null) {
        break missingId;
      }

      id = R.id.stockKeyListTextView;
      TextView stockKeyListTextView = rootView.findViewById(id);
      if (stockKeyListTextView == null) {
        break missingId;
      }

      id = R.id.stockNameListTextView;
      TextView stockNameListTextView = rootView.findViewById(id);
      if (stockNameListTextView == null) {
        break missingId;
      }

      // The root cast happens only after all eleven lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemListOnePeriodAfterhoursStockCustomGroupBinding((ConstraintLayout) rootView, guideline26,
          guideline27, guideline28, mainForceListTextView, nowPriceListTextView,
          oneDayMainForceImageView, priceChangedContainerListFrameLayout, priceChangedListTextView,
          priceChangedPercentageListTextView, stockKeyListTextView, stockNameListTextView);
    }
    // Converts the numeric id into its package:type/entry resource name, e.g.
    // com.privovio.chipk:id/stockKeyListTextView when that view is absent, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
