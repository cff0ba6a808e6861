/*
 * Wraps an inflated dialog_fragment_receive_reward layout, whose root must be a ConstraintLayout,
 * exposing two ImageViews, two TextViews and two Guidelines as final fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up all six ids and only then calls the
 * private constructor. getRoot returns the root given to bind, and no other state is kept.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class DialogFragmentReceiveRewardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the other public fields are final and set once from non-null lookups in bind.
   */
  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final Guideline guideline92;

  @NonNull
  public final Guideline guideline93;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView messageTextView;

  /**
   * Private; only bind calls it, after every lookup has succeeded, so it performs no checks.
   */
  private DialogFragmentReceiveRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImageView, @NonNull TextView confirmTextView,
      @NonNull Guideline guideline92, @NonNull Guideline guideline93,
      @NonNull ImageView iconImageView, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.confirmTextView = confirmTextView;
    this.guideline92 = guideline92;
    this.guideline93 = guideline93;
    this.iconImageView = iconImageView;
    this.messageTextView = messageTextView;
  }

  /**
   * Returns the same root view that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_ attributes have no LayoutParams to land in.
   */
  @NonNull
  public static DialogFragmentReceiveRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the layout root and parent only provides
   * LayoutParams. addView does the attaching and needs a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static DialogFragmentReceiveRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_receive_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches in a fixed order and stops at the first absent id. If guideline93 is missing,
   * close_imageView, confirm_textView and guideline92 are found first, the message names
   * guideline93, and icon_imageView and message_textView are skipped. rootView must be a
   * ConstraintLayout for the final cast.
   */
  @NonNull
  public static DialogFragmentReceiveRewardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.close_imageView;
      ImageView closeImageView = rootView.findViewById(id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.confirm_textView;
      TextView confirmTextView = rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.guideline92;
      // findViewById's result is cast to Guideline here, so a view of another class under this id
      // raises ClassCastException instead of giving null.
      Guideline guideline92 = rootView.findViewById(id);
      if (guideline92 == null) {
        break missingId;
      }

      id = R.id.guideline93;
      Guideline guideline93 = rootView.findViewById(id);
      if (guideline93 == null) {
        break missingId;
      }

      id = R.id.icon_imageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.message_textView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      return new DialogFragmentReceiveRewardBinding((ConstraintLayout) rootView, closeImageView,
          confirmTextView, guideline92, guideline93, iconImageView, messageTextView);
    }
    // getResourceName returns the package:type/entry string that identifies the missing view in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
