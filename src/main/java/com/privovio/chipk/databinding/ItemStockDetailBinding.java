/*
 * Holds typed references to the views of the item_stock_detail layout, from the price, change and
 * volume text to the order buttons, flash views and candlestick chart. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks up each child under that root in a
 * fixed order and stops at the first one that is absent. Only when all are found does bind call
 * the private constructor, so an instance never holds a null reference, and getRoot returns that
 * same root cast to ConstraintLayout.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Instances come only from bind, since the constructor is private, and they are immutable: each
 * view reference is final and fixed at construction, so rebinding a root means calling bind again,
 * which searches the tree afresh.
 */
public final class ItemStockDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTimeTextView;

  /**
   * The Guideline fields are required just like the visible views, so deleting or renaming any of
   * these guidelines in the layout makes bind throw, even if no caller ever reads the field.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline119;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline120;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final TextView marketStatusTextView;

  @NonNull
  public final TextView marketWarningTextView;

  @NonNull
  public final Button orderBuyButton;

  @NonNull
  public final Button orderSellButton;

  @NonNull
  public final Button photoShareButton;

  @NonNull
  public final TextView priceChangePercentageTextView;

  @NonNull
  public final TextView priceChangeTextView;

  @NonNull
  public final View priceFlashView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView quoteChanegeImageView;

  @NonNull
  public final TextView singleVolumeTextView;

  @NonNull
  public final CandlestickView stockDetailCandlestickView;

  @NonNull
  public final TextView textView121;

  @NonNull
  public final TextView textView122;

  @NonNull
  public final TextView totalVolumeTextView;

  @NonNull
  public final View view52;

  @NonNull
  public final View volumeFlashView;

  /**
   * Only stores its arguments, and their order must match the argument list in bind exactly.
   * Neighbouring parameters often share a type, such as the run of Guideline or TextView
   * parameters, so a swap would still compile and silently cross two fields.
   */
  private ItemStockDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTimeTextView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline11, @NonNull Guideline guideline119,
      @NonNull Guideline guideline12, @NonNull Guideline guideline120, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline7,
      @NonNull TextView marketStatusTextView, @NonNull TextView marketWarningTextView,
      @NonNull Button orderBuyButton, @NonNull Button orderSellButton,
      @NonNull Button photoShareButton, @NonNull TextView priceChangePercentageTextView,
      @NonNull TextView priceChangeTextView, @NonNull View priceFlashView,
      @NonNull TextView priceTextView, @NonNull ImageView quoteChanegeImageView,
      @NonNull TextView singleVolumeTextView, @NonNull CandlestickView stockDetailCandlestickView,
      @NonNull TextView textView121, @NonNull TextView textView122, @NonNull TextView totalVolumeTextView,
      @NonNull View view52, @NonNull View volumeFlashView) {
    this.rootView = rootView;
    this.dateTimeTextView = dateTimeTextView;
    this.guideline1 = guideline1;
    this.guideline11 = guideline11;
    this.guideline119 = guideline119;
    this.guideline12 = guideline12;
    this.guideline120 = guideline120;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline7 = guideline7;
    this.marketStatusTextView = marketStatusTextView;
    this.marketWarningTextView = marketWarningTextView;
    this.orderBuyButton = orderBuyButton;
    this.orderSellButton = orderSellButton;
    this.photoShareButton = photoShareButton;
    this.priceChangePercentageTextView = priceChangePercentageTextView;
    this.priceChangeTextView = priceChangeTextView;
    this.priceFlashView = priceFlashView;
    this.priceTextView = priceTextView;
    this.quoteChanegeImageView = quoteChanegeImageView;
    this.singleVolumeTextView = singleVolumeTextView;
    this.stockDetailCandlestickView = stockDetailCandlestickView;
    this.textView121 = textView121;
    this.textView122 = textView122;
    this.totalVolumeTextView = totalVolumeTextView;
    this.view52 = view52;
    this.volumeFlashView = volumeFlashView;
  }

  /**
   * Returns the view given to bind, typed as ConstraintLayout because bind casts it before
   * construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a container
   * and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ItemStockDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's LayoutParams are generated for that
   * container, while always asking it not to attach. With attachment the inflater would return
   * parent instead of the layout's root, and bind would then search the wrong view. Attaching,
   * when requested, happens afterwards through addView, so parent must be non-null whenever
   * attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static ItemStockDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stock_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup calls findViewById on rootView, which searches rootView itself and all its
   * descendants, and assigns the result to the declared type. A view with the right id but an
   * unrelated class therefore throws ClassCastException at that assignment instead of being
   * reported as absent.
   */
  @NonNull
  public static ItemStockDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // The labeled block gives every failed check the same exit through one break; reaching the
    // return inside it means all lookups succeeded.
    missingId: {
      // Lookups run in this fixed order and each overwrites id before searching, so when several
      // views are absent only the earliest is reported. For example, if both guideline3 and view52
      // were absent, the exception would name guideline3, and view52 would never be searched.
      id = R.id.date_time_textView;
      TextView dateTimeTextView = rootView.findViewById(id);
      if (dateTimeTextView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = rootView.findViewById(id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline119;
      Guideline guideline119 = rootView.findViewById(id);
      if (guideline119 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = rootView.findViewById(id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline120;
      Guideline guideline120 = rootView.findViewById(id);
      if (guideline120 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.market_status_textView;
      TextView marketStatusTextView = rootView.findViewById(id);
      if (marketStatusTextView == null) {
        break missingId;
      }

      id = R.id.market_warning_textView;
      TextView marketWarningTextView = rootView.findViewById(id);
      if (marketWarningTextView == null) {
        break missingId;
      }

      id = R.id.order_buy_button;
      Button orderBuyButton = rootView.findViewById(id);
      if (orderBuyButton == null) {
        break missingId;
      }

      id = R.id.order_sell_button;
      Button orderSellButton = rootView.findViewById(id);
      if (orderSellButton == null) {
        break missingId;
      }

      id = R.id.photo_share_button;
      Button photoShareButton = rootView.findViewById(id);
      if (photoShareButton == null) {
        break missingId;
      }

      id = R.id.price_change_percentage_textView;
      TextView priceChangePercentageTextView = rootView.findViewById(id);
      if (priceChangePercentageTextView == null) {
        break missingId;
      }

      id = R.id.price_change_textView;
      TextView priceChangeTextView = rootView.findViewById(id);
      if (priceChangeTextView == null) {
        break missingId;
      }

      id = R.id.price_flash_view;
      View priceFlashView = rootView.findViewById(id);
      if (priceFlashView == null) {
        break missingId;
      }

      id = R.id.price_textView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.quote_chanege_imageView;
      ImageView quoteChanegeImageView = rootView.findViewById(id);
      if (quoteChanegeImageView == null) {
        break missingId;
      }

      id = R.id.single_volume_textView;
      TextView singleVolumeTextView = rootView.findViewById(id);
      if (singleVolumeTextView == null) {
        break missingId;
      }

      id = R.id.stock_detail_candlestickView;
      CandlestickView stockDetailCandlestickView = rootView.findViewById(id);
      if (stockDetailCandlestickView == null) {
        break missingId;
      }

      id = R.id.textView121;
      TextView textView121 = rootView.findViewById(id);
      if (textView121 == null) {
        break missingId;
      }

      id = R.id.textView122;
      TextView textView122 = rootView.findViewById(id);
      if (textView122 == null) {
        break missingId;
      }

      id = R.id.total_volume_textView;
      TextView totalVolumeTextView = rootView.findViewById(id);
      if (totalVolumeTextView == null) {
        break missingId;
      }

      id = R.id.view52;
      View view52 = rootView.findViewById(id);
      if (view52 == null) {
        break missingId;
      }

      id = R.id.volume_flash_view;
      View volumeFlashView = rootView.findViewById(id);
      if (volumeFlashView == null) {
        break missingId;
      }

      // The cast of rootView is deferred until every lookup has passed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the absent-view exception.
      return new ItemStockDetailBinding((ConstraintLayout) rootView, dateTimeTextView, guideline1,
          guideline11, guideline119, guideline12, guideline120, guideline3, guideline4, guideline7,
          marketStatusTextView, marketWarningTextView, orderBuyButton, orderSellButton,
          photoShareButton, priceChangePercentageTextView, priceChangeTextView, priceFlashView,
          priceTextView, quoteChanegeImageView, singleVolumeTextView, stockDetailCandlestickView,
          textView121, textView122, totalVolumeTextView, view52, volumeFlashView);
    }
    // getResourceName turns the numeric id into the full package:type/entry name, so a failed
    // price_textView lookup produces a message ending in id/price_textView. An id unknown to these
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers never receive a partly
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
