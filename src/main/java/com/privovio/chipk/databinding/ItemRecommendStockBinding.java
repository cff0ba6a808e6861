/*
 * Maps one inflated layout to final references for twelve child views, among them three guidelines
 * and a LottieAnimationView. inflate builds the view tree from the layout resource, optionally
 * adds it to a parent, and then passes the root to bind. bind looks up each required id under the
 * root in a fixed order and returns an instance only when every id is found. The first missing id
 * raises a NullPointerException naming that resource, and a root that is not a ConstraintLayout
 * fails the final cast.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;

public final class ItemRecommendStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View flashRecommendView;

  /**
   * guideline14 through guideline16 are bound like any other child, so removing any of them from
   * the layout makes bind throw even if nothing reads these fields.
   */
  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final TextView infoRecommendTextView;

  /**
   * Found with the same findViewById path as the plain views, so the layout must declare this id
   * on a LottieAnimationView or a subclass of it.
   */
  @NonNull
  public final LottieAnimationView lockLottieAnimationView;

  @NonNull
  public final TextView nowPriceRecommendTextView;

  @NonNull
  public final TextView priceChangePercentageRecommendTextView;

  @NonNull
  public final FrameLayout priceChangeRecommendContainerFrameLayout;

  @NonNull
  public final TextView priceChangeRecommendTextView;

  @NonNull
  public final TextView stockKeyRecommendTextView;

  @NonNull
  public final TextView stockNameRecommendTextView;

  /**
   * Private, so instances exist only through bind. Many parameters are TextView, so the argument
   * order in the call at the end of bind must follow this list exactly, or views end up in the
   * wrong fields while still compiling.
   */
  private ItemRecommendStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull View flashRecommendView, @NonNull Guideline guideline14,
      @NonNull Guideline guideline15, @NonNull Guideline guideline16,
      @NonNull TextView infoRecommendTextView, @NonNull LottieAnimationView lockLottieAnimationView,
      @NonNull TextView nowPriceRecommendTextView,
      @NonNull TextView priceChangePercentageRecommendTextView,
      @NonNull FrameLayout priceChangeRecommendContainerFrameLayout,
      @NonNull TextView priceChangeRecommendTextView, @NonNull TextView stockKeyRecommendTextView,
      @NonNull TextView stockNameRecommendTextView) {
    this.rootView = rootView;
    this.flashRecommendView = flashRecommendView;
    this.guideline14 = guideline14;
    this.guideline15 = guideline15;
    this.guideline16 = guideline16;
    this.infoRecommendTextView = infoRecommendTextView;
    this.lockLottieAnimationView = lockLottieAnimationView;
    this.nowPriceRecommendTextView = nowPriceRecommendTextView;
    this.priceChangePercentageRecommendTextView = priceChangePercentageRecommendTextView;
    this.priceChangeRecommendContainerFrameLayout = priceChangeRecommendContainerFrameLayout;
    this.priceChangeRecommendTextView = priceChangeRecommendTextView;
    this.stockKeyRecommendTextView = stockKeyRecommendTextView;
    this.stockNameRecommendTextView = stockNameRecommendTextView;
  }

  /**
   * Returns the root that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes produce no LayoutParams, and the view is
   * returned detached.
   */
  @NonNull
  public static ItemRecommendStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams, because attachToRoot is
    // false here. addView below does the attaching, and only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the first missing id is the only one reported. For
   * example, if guideline15 and lockLottieAnimationView are both absent, the message names
   * guideline15.
   */
  @NonNull
  public static ItemRecommendStockBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Several ids here are spelled with an underscore, such as flashRecommend_view, while the
      // fields are camel case. Renaming an id in the layout means changing the matching R.id
      // reference in this method.
      id = R.id.flashRecommend_view;
      View flashRecommendView = rootView.findViewById(id);
      if (flashRecommendView == null) {
        break missingId;
      }

      id = R.id.guideline14;
      Guideline guideline14 = rootView.findViewById(id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.guideline15;
      Guideline guideline15 = rootView.findViewById(id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.infoRecommend_textView;
      TextView infoRecommendTextView = rootView.findViewById(id);
      if (infoRecommendTextView == null) {
        break missingId;
      }

      id = R.id.lockLottieAnimationView;
      LottieAnimationView lockLottieAnimationView = rootView.findViewById(id);
      if (lockLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.nowPriceRecommend_textView;
      TextView nowPriceRecommendTextView = rootView.findViewById(id);
      if (nowPriceRecommendTextView == null) {
        break missingId;
      }

      id = R.id.priceChangePercentageRecommend_textView;
      TextView priceChangePercentageRecommendTextView = rootView.findViewById(id);
      if (priceChangePercentageRecommendTextView == null) {
        break missingId;
      }

      // This container and the price-change text inside the layout are separate lookups, so each
      // id must exist on its own.
      id = R.id.priceChangeRecommendContainer_frameLayout;
      FrameLayout priceChangeRecommendContainerFrameLayout = rootView.findViewById(id);
      if (priceChangeRecommendContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.priceChangeRecommend_textView;
      TextView priceChangeRecommendTextView = rootView.findViewById(id);
      if (priceChangeRecommendTextView == null) {
        break missingId;
      }

      id = R.id.stockKeyRecommend_textView;
      TextView stockKeyRecommendTextView = rootView.findViewById(id);
      if (stockKeyRecommendTextView == null) {
        break missingId;
      }

      id = R.id.stockNameRecommend_textView;
      TextView stockNameRecommendTextView = rootView.findViewById(id);
      if (stockNameRecommendTextView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type,
      // even though all twelve lookups have passed.
      return new ItemRecommendStockBinding((ConstraintLayout) rootView, flashRecommendView,
          guideline14, guideline15, guideline16, infoRecommendTextView, lockLottieAnimationView,
          nowPriceRecommendTextView, priceChangePercentageRecommendTextView,
          priceChangeRecommendContainerFrameLayout, priceChangeRecommendTextView,
          stockKeyRecommendTextView, stockNameRecommendTextView);
    }
    // Reached only after a break. id still holds the failed lookup's value, and getResourceName
    // turns it into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
