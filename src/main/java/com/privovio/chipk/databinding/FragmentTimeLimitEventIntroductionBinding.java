/*
 * Binds the fragment_time_limit_event_introduction layout, whose ConstraintLayout root holds six
 * required children of mixed types. inflate builds the tree and may add it to a parent, then bind
 * finds each child by id. bind throws a NullPointerException naming the first missing id, or
 * passes all six views to the private constructor, which keeps them in final fields. getRoot
 * returns the stored root.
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

public final class FragmentTimeLimitEventIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView countDownTextView;

  /**
   * [androidx.constraintlayout.widget.Guideline] 類別
   */
  @NonNull
  public final Guideline guideline48;

  /**
   * [androidx.constraintlayout.widget.Guideline] 類別
   */
  @NonNull
  public final Guideline guideline49;

  /**
   * [ImageView] 類別
   */
  @NonNull
  public final ImageView imageView44;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView textView159;

  /**
   * [android.view.View] 類別
   */
  @NonNull
  public final View view25;

  private FragmentTimeLimitEventIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countDownTextView, @NonNull Guideline guideline48,
      @NonNull Guideline guideline49, @NonNull ImageView imageView44, @NonNull TextView textView159,
      @NonNull View view25) {
    this.rootView = rootView;
    this.countDownTextView = countDownTextView;
    this.guideline48 = guideline48;
    this.guideline49 = guideline49;
    this.imageView44 = imageView44;
    this.textView159 = textView159;
    this.view25 = view25;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeLimitEventIntroductionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams can be made from the root's layout_ attributes, so they
    // are not applied. Use the three-argument overload with a parent when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeLimitEventIntroductionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_time_limit_event_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeLimitEventIntroductionBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out with its id.
    int id;
    // Each id is stored before its lookup, so a break leaves the id of the view that was not
    // found. For example, a null from the imageView44 lookup stops the block with id equal to
    // R.id.imageView44 and skips the last two checks.
    missingId: {
      id = R.id.countDownTextView;
      TextView countDownTextView = rootView.findViewById(id);
      if (countDownTextView == null) {
        break missingId;
      }

      id = R.id.guideline48;
      Guideline guideline48 = rootView.findViewById(id);
      if (guideline48 == null) {
        break missingId;
      }

      id = R.id.guideline49;
      Guideline guideline49 = rootView.findViewById(id);
      if (guideline49 == null) {
        break missingId;
      }

      id = R.id.imageView44;
      ImageView imageView44 = rootView.findViewById(id);
      if (imageView44 == null) {
        break missingId;
      }

      id = R.id.textView159;
      TextView textView159 = rootView.findViewById(id);
      if (textView159 == null) {
        break missingId;
      }

      // view25 is typed as plain View, so a view of any class with this id passes. Each of the
      // other lookups requires a matching class, or the assignment throws ClassCastException.
      id = R.id.view25;
      View view25 = rootView.findViewById(id);
      if (view25 == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentTimeLimitEventIntroductionBinding((ConstraintLayout) rootView,
          countDownTextView, guideline48, guideline49, imageView44, textView159, view25);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return contract: callers get either a binding with every view
    // present or an exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
