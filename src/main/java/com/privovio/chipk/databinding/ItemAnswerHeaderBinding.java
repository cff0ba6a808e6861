/*
 * Gives typed access to the five child views of one item_answer_header layout plus its
 * ConstraintLayout root. inflate expands the layout, optionally attaches it, and hands the root to
 * bind. bind builds an instance only after every child lookup succeeds; otherwise it throws,
 * naming the first missing id.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A view binding class for the layout R.layout.item_answer_header.
 */
public final class ItemAnswerHeaderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerCountTextView;

  @NonNull
  public final LinearLayout choiceBestAnswerHintLinearLayout;

  @NonNull
  public final ImageView imageView51;

  @NonNull
  public final TextView textView179;

  @NonNull
  public final TextView textView180;

  /**
   * Arguments follow the order bind passes them. The three TextViews share a type, so a swap would
   * compile and bind the wrong views.
   */
  private ItemAnswerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerCountTextView,
      @NonNull LinearLayout choiceBestAnswerHintLinearLayout, @NonNull ImageView imageView51,
      @NonNull TextView textView179, @NonNull TextView textView180) {
    this.rootView = rootView;
    this.answerCountTextView = answerCountTextView;
    this.choiceBestAnswerHintLinearLayout = choiceBestAnswerHintLinearLayout;
    this.imageView51 = imageView51;
    this.textView179 = textView179;
    this.textView180 = textView180;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes wait until it is added somewhere.
   */
  @NonNull
  public static ItemAnswerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while false keeps the root detached until the optional
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_answer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in alphabetical order of their names, so if both textView179 and textView180 are
   * absent the exception names textView179.
   */
  @NonNull
  public static ItemAnswerHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.answer_count_textView;
      TextView answerCountTextView = rootView.findViewById(id);
      if (answerCountTextView == null) {
        break missingId;
      }

      id = R.id.choice_best_answer_hint_linearLayout;
      LinearLayout choiceBestAnswerHintLinearLayout = rootView.findViewById(id);
      if (choiceBestAnswerHintLinearLayout == null) {
        break missingId;
      }

      id = R.id.imageView51;
      ImageView imageView51 = rootView.findViewById(id);
      if (imageView51 == null) {
        break missingId;
      }

      id = R.id.textView179;
      TextView textView179 = rootView.findViewById(id);
      if (textView179 == null) {
        break missingId;
      }

      id = R.id.textView180;
      TextView textView180 = rootView.findViewById(id);
      if (textView180 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeed.
      return new ItemAnswerHeaderBinding((ConstraintLayout) rootView, answerCountTextView,
          choiceBestAnswerHintLinearLayout, imageView51, textView179, textView180);
    }
    // getResourceName gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
