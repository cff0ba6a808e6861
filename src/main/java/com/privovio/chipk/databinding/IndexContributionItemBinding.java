/*
 * Holds typed references to the views of the index_contribution_item layout, so callers skip
 * repeated lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated root straight to bind. bind finds fifteen
 * child views by ID, all of them required, and hands them with the root to the private
 * constructor. After that, the public final fields and getRoot stay fixed for the life of the
 * object. A missing ID stops binding with a NullPointerException that names that resource.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;

public final class IndexContributionItemBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns the same ConstraintLayout
   * that bind cast from its argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View flashView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final LottieAnimationView lockLottieAnimationView;

  @NonNull
  public final TextView rankTextView;

  @NonNull
  public final ImageView stockChangeImageView;

  @NonNull
  public final TextView stockChangeTextView;

  @NonNull
  public final TextView stockContributionTextView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final AppCompatTextView stockNameTextView;

  @NonNull
  public final TextView stockPriceTextView;

  @NonNull
  public final TextView stockQuoteChangeTextView;

  /**
   * Private, so the only caller is bind, which passes only views it has found and checked against
   * null under rootView.
   */
  private IndexContributionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View flashView, @NonNull Guideline guideline, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull LottieAnimationView lockLottieAnimationView, @NonNull TextView rankTextView,
      @NonNull ImageView stockChangeImageView, @NonNull TextView stockChangeTextView,
      @NonNull TextView stockContributionTextView, @NonNull TextView stockIdTextView,
      @NonNull AppCompatTextView stockNameTextView, @NonNull TextView stockPriceTextView,
      @NonNull TextView stockQuoteChangeTextView) {
    this.rootView = rootView;
    this.flashView = flashView;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.lockLottieAnimationView = lockLottieAnimationView;
    this.rankTextView = rankTextView;
    this.stockChangeImageView = stockChangeImageView;
    this.stockChangeTextView = stockChangeTextView;
    this.stockContributionTextView = stockContributionTextView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
    this.stockPriceTextView = stockPriceTextView;
    this.stockQuoteChangeTextView = stockQuoteChangeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container; use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static IndexContributionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexContributionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attach set to false lets the inflater build layout
    // parameters from the parent. It also makes inflate return the layout root rather than the
    // parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.index_contribution_item, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent here ends in a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required ID in a fixed order. The view carrying
   * an ID must also be of the field's declared type, or the assignment fails with a
   * ClassCastException.
   */
  @NonNull
  public static IndexContributionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // so the error names the first missing view in lookup order. For example, if both rankTextView
    // and stock_price_textView are absent, only rankTextView is reported.
    missingId: {
      id = R.id.flashView;
      View flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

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

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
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

      id = R.id.lock_lottieAnimationView;
      LottieAnimationView lockLottieAnimationView = rootView.findViewById(id);
      if (lockLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.rankTextView;
      TextView rankTextView = rootView.findViewById(id);
      if (rankTextView == null) {
        break missingId;
      }

      id = R.id.stock_change_imageView;
      ImageView stockChangeImageView = rootView.findViewById(id);
      if (stockChangeImageView == null) {
        break missingId;
      }

      id = R.id.stock_change_textView;
      TextView stockChangeTextView = rootView.findViewById(id);
      if (stockChangeTextView == null) {
        break missingId;
      }

      id = R.id.stock_contribution_textView;
      TextView stockContributionTextView = rootView.findViewById(id);
      if (stockContributionTextView == null) {
        break missingId;
      }

      id = R.id.stock_id_textView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stock_name_textView;
      AppCompatTextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      id = R.id.stock_price_textView;
      TextView stockPriceTextView = rootView.findViewById(id);
      if (stockPriceTextView == null) {
        break missingId;
      }

      id = R.id.stock_quote_change_textView;
      TextView stockQuoteChangeTextView = rootView.findViewById(id);
      if (stockQuoteChangeTextView == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; any other root type throws a
      // ClassCastException here even after every child was found.
      return new IndexContributionItemBinding((ConstraintLayout) rootView, flashView, guideline,
          guideline1, guideline2, guideline3, guideline4, lockLottieAnimationView, rankTextView,
          stockChangeImageView, stockChangeTextView, stockContributionTextView, stockIdTextView,
          stockNameTextView, stockPriceTextView, stockQuoteChangeTextView);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/entry
    // name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
