/*
 * Binds the activity_remove_pattern layout, whose views match the Hodor screen: a ConstraintLayout
 * root, one Guideline, a hint TextView and a PatternLockView. Callers use either inflate overload
 * or call bind on a view they already have. bind checks every required view and throws before
 * construction if one is absent, so the public fields are never null.
 */
package com.privovio.hodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.andrognito.patternlockview.PatternLockView;
import com.privovio.hodor.R;

public final class ActivityRemovePatternBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final PatternLockView patternLockView;

  /**
   * Private constructor; bind is the only caller and passes views it has already checked.
   */
  private ActivityRemovePatternBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull TextView hintTextView,
      @NonNull PatternLockView patternLockView) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.hintTextView = hintTextView;
    this.patternLockView = patternLockView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemovePatternBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemovePatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs. If
    // attachToParent is true, parent must not be null, because the root is added to it by hand.
    View root = inflater.inflate(R.layout.activity_remove_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemovePatternBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are checked in a fixed order, and id is updated before each search. When the loop
    // breaks out, id therefore holds the first view that is missing, such as R.id.patternLockView
    // when only that view is absent.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.hint_textView;
      TextView hintTextView = rootView.findViewById(id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.patternLockView;
      PatternLockView patternLockView = rootView.findViewById(id);
      if (patternLockView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ActivityRemovePatternBinding((ConstraintLayout) rootView, guideline2, hintTextView,
          patternLockView);
    }
    // Runs only after a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
