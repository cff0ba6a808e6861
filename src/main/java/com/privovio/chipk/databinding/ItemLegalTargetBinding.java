/*
 * Holds direct references to the views of the item_legal_target layout, including a checkbox, an
 * image button, a nested ConstraintLayout and a Lottie animation view alongside guidelines and
 * text views. inflate creates the layout and passes its root to bind. bind resolves all fifteen
 * children in a fixed order and builds the binding only if none is missing. The binding reads
 * views once and holds them in final fields; it sets no text, state or animation itself.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;

public final class ItemLegalTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brokerNameTextView;

  /**
   * Typed ImageButton, so the view with id comment_level_imageView must be an ImageButton or
   * subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton commentLevelImageView;

  @NonNull
  public final TextView commentLevelTextView;

  @NonNull
  public final TextView commentTypeTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final CheckBox legalTargetCheckBox;

  /**
   * Found by the id price_and_rate_constraintLayout, while getRoot() is the view bind was given;
   * the two are kept in separate fields, both typed ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout priceAndRateConstraintLayout;

  /**
   * A view from the Lottie library; bind only finds and stores it, so playing or stopping its
   * animation is left to the caller.
   */
  @NonNull
  public final LottieAnimationView priceAndRateLockLottieAnimationView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView rateTextView;

  private ItemLegalTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brokerNameTextView, @NonNull ImageButton commentLevelImageView,
      @NonNull TextView commentLevelTextView, @NonNull TextView commentTypeTextView,
      @NonNull TextView dateTextView, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull CheckBox legalTargetCheckBox, @NonNull ConstraintLayout priceAndRateConstraintLayout,
      @NonNull LottieAnimationView priceAndRateLockLottieAnimationView,
      @NonNull TextView priceTextView, @NonNull TextView rateTextView) {
    this.rootView = rootView;
    this.brokerNameTextView = brokerNameTextView;
    this.commentLevelImageView = commentLevelImageView;
    this.commentLevelTextView = commentLevelTextView;
    this.commentTypeTextView = commentTypeTextView;
    this.dateTextView = dateTextView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.legalTargetCheckBox = legalTargetCheckBox;
    this.priceAndRateConstraintLayout = priceAndRateConstraintLayout;
    this.priceAndRateLockLottieAnimationView = priceAndRateLockLottieAnimationView;
    this.priceTextView = priceTextView;
    this.rateTextView = rateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegalTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegalTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends LayoutParams only. The inflater never attaches, and addView below does it
    // instead, so attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_legal_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegalTargetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is reassigned before every lookup, so breaking out leaves it naming the view that was not
    // found. The chain stops at the first gap: because brokerNameTextView is checked first, its
    // absence is reported even if others are also absent.
    missingId: {
      id = R.id.brokerNameTextView;
      TextView brokerNameTextView = rootView.findViewById(id);
      if (brokerNameTextView == null) {
        break missingId;
      }

      id = R.id.comment_level_imageView;
      ImageButton commentLevelImageView = rootView.findViewById(id);
      if (commentLevelImageView == null) {
        break missingId;
      }

      id = R.id.comment_level_textView;
      TextView commentLevelTextView = rootView.findViewById(id);
      if (commentLevelTextView == null) {
        break missingId;
      }

      id = R.id.comment_type_textView;
      TextView commentTypeTextView = rootView.findViewById(id);
      if (commentTypeTextView == null) {
        break missingId;
      }

      id = R.id.date_textView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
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

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.legal_target_checkBox;
      // Like every typed lookup here, assigning the generic findViewById result casts it, so a
      // view with this id that is not a CheckBox throws ClassCastException instead of breaking
      // out.
      CheckBox legalTargetCheckBox = rootView.findViewById(id);
      if (legalTargetCheckBox == null) {
        break missingId;
      }

      id = R.id.price_and_rate_constraintLayout;
      ConstraintLayout priceAndRateConstraintLayout = rootView.findViewById(id);
      if (priceAndRateConstraintLayout == null) {
        break missingId;
      }

      id = R.id.price_and_rate_lock_lottieAnimationView;
      LottieAnimationView priceAndRateLockLottieAnimationView = rootView.findViewById(id);
      if (priceAndRateLockLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.rate_textView;
      TextView rateTextView = rootView.findViewById(id);
      if (rateTextView == null) {
        break missingId;
      }

      // The root is cast only here, after the fifteen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ItemLegalTargetBinding((ConstraintLayout) rootView, brokerNameTextView,
          commentLevelImageView, commentLevelTextView, commentTypeTextView, dateTextView, guideline1,
          guideline2, guideline3, guideline4, guideline5, legalTargetCheckBox,
          priceAndRateConstraintLayout, priceAndRateLockLottieAnimationView, priceTextView,
          rateTextView);
    }
    // getResourceName yields package:type/entry, so a missing rate_textView appears as
    // com.privovio.chipk:id/rate_textView in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
