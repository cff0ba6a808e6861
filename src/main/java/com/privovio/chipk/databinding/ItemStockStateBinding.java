/*
 * Holds typed references to the views of the item_stock_state layout: stock id and name, the
 * current price with its change and percentage, two FrameLayout containers, a chart image, a
 * CandlestickView, a flash view and guidelines. inflate creates the layout and hands its root to
 * bind. bind searches for each child by id and constructs the binding only when all are found,
 * reporting the first absent id through a NullPointerException.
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
import com.privovio.mobilebackend.generalTools.CandlestickView;

/**
 * Each call to bind searches the tree again and returns a new instance, even for a root already
 * bound, holding the same view objects.
 */
public final class ItemStockStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CandlestickView candlestickCandlestickView;

  @NonNull
  public final ImageView chartImageView;

  @NonNull
  public final View flashView;

  /**
   * These guidelines must exist in the layout under these ids even though they only position other
   * views; removing one makes bind fail.
   */
  @NonNull
  public final Guideline guideline64;

  @NonNull
  public final Guideline guideline65;

  @NonNull
  public final Guideline guideline66;

  /**
   * The FrameLayout container fields and the price TextViews are bound by separate lookups, and
   * nothing here ties one to the other, so each needs its own id in the layout.
   */
  @NonNull
  public final FrameLayout nowPriceContainerFrameLayout;

  @NonNull
  public final TextView nowPriceTextView;

  @NonNull
  public final FrameLayout priceChangedContainerFrameLayout;

  @NonNull
  public final TextView priceChangedPercentageTextView;

  @NonNull
  public final TextView priceChangedTextView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  /**
   * Only assigns fields. The argument order in bind must match, since the Guideline, FrameLayout
   * and TextView parameters each come in runs of the same type.
   */
  private ItemStockStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CandlestickView candlestickCandlestickView, @NonNull ImageView chartImageView,
      @NonNull View flashView, @NonNull Guideline guideline64, @NonNull Guideline guideline65,
      @NonNull Guideline guideline66, @NonNull FrameLayout nowPriceContainerFrameLayout,
      @NonNull TextView nowPriceTextView, @NonNull FrameLayout priceChangedContainerFrameLayout,
      @NonNull TextView priceChangedPercentageTextView, @NonNull TextView priceChangedTextView,
      @NonNull TextView stockIdTextView, @NonNull TextView stockNameTextView) {
    this.rootView = rootView;
    this.candlestickCandlestickView = candlestickCandlestickView;
    this.chartImageView = chartImageView;
    this.flashView = flashView;
    this.guideline64 = guideline64;
    this.guideline65 = guideline65;
    this.guideline66 = guideline66;
    this.nowPriceContainerFrameLayout = nowPriceContainerFrameLayout;
    this.nowPriceTextView = nowPriceTextView;
    this.priceChangedContainerFrameLayout = priceChangedContainerFrameLayout;
    this.priceChangedPercentageTextView = priceChangedPercentageTextView;
    this.priceChangedTextView = priceChangedTextView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment.
   */
  @NonNull
  public static ItemStockStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent so the LayoutParams suit that container, but attaches only through
   * addView, so bind gets the layout root rather than parent. Passing attachToParent as true with
   * a null parent throws NullPointerException.
   */
  @NonNull
  public static ItemStockStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stock_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById returns a single match from rootView or its descendants, so if an id appeared
   * twice in the layout only one of those views would be bound.
   */
  @NonNull
  public static ItemStockStateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // When the candlestick view itself is absent, no other id is checked and the exception names
      // candlestickCandlestickView.
      id = R.id.candlestickCandlestickView;
      CandlestickView candlestickCandlestickView = rootView.findViewById(id);
      if (candlestickCandlestickView == null) {
        break missingId;
      }

      id = R.id.chartImageView;
      ImageView chartImageView = rootView.findViewById(id);
      if (chartImageView == null) {
        break missingId;
      }

      id = R.id.flashView;
      View flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.guideline64;
      Guideline guideline64 = rootView.findViewById(id);
      if (guideline64 == null) {
        break missingId;
      }

      id = R.id.guideline65;
      Guideline guideline65 = rootView.findViewById(id);
      if (guideline65 == null) {
        break missingId;
      }

      id = R.id.guideline66;
      Guideline guideline66 = rootView.findViewById(id);
      if (guideline66 == null) {
        break missingId;
      }

      id = R.id.now_price_container_frameLayout;
      FrameLayout nowPriceContainerFrameLayout = rootView.findViewById(id);
      if (nowPriceContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.now_price_textView;
      TextView nowPriceTextView = rootView.findViewById(id);
      if (nowPriceTextView == null) {
        break missingId;
      }

      id = R.id.price_changed_container_frameLayout;
      FrameLayout priceChangedContainerFrameLayout = rootView.findViewById(id);
      if (priceChangedContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.price_changed_percentage_textView;
      TextView priceChangedPercentageTextView = rootView.findViewById(id);
      if (priceChangedPercentageTextView == null) {
        break missingId;
      }

      id = R.id.price_changed_textView;
      TextView priceChangedTextView = rootView.findViewById(id);
      if (priceChangedTextView == null) {
        break missingId;
      }

      id = R.id.stockIdTextView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stockNameTextView;
      TextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      return new ItemStockStateBinding((ConstraintLayout) rootView, candlestickCandlestickView,
          chartImageView, flashView, guideline64, guideline65, guideline66,
          nowPriceContainerFrameLayout, nowPriceTextView, priceChangedContainerFrameLayout,
          priceChangedPercentageTextView, priceChangedTextView, stockIdTextView, stockNameTextView);
    }
    // Builds the message from the resource name of the id that failed, in the package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
