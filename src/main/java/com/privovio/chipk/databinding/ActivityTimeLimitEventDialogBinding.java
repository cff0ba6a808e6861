/*
 * Wraps an inflated activity_time_limit_event_dialog layout, whose root must be a
 * ConstraintLayout, in an object with twelve typed final view fields. Those fields are one nested
 * ConstraintLayout, three Guidelines, two ImageViews and six TextViews. The inflate overloads
 * create the tree and pass its root to bind. bind finds every view by id and only then calls the
 * private constructor. No other state is held, and getRoot returns the root given to bind.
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

public final class ActivityTimeLimitEventDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the other public fields are final and assigned once from bind's non-null lookups.
   */
  @NonNull
  public final ConstraintLayout constraintLayout15;

  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final Guideline guideline51;

  @NonNull
  public final Guideline guideline52;

  @NonNull
  public final ImageView imageView45;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView startTrialNowTextView;

  @NonNull
  public final TextView textView160;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView trialNextTimeTextView;

  /**
   * Private, so instances come only from bind; it copies references and checks nothing itself.
   */
  private ActivityTimeLimitEventDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout15, @NonNull Guideline guideline50,
      @NonNull Guideline guideline51, @NonNull Guideline guideline52,
      @NonNull ImageView imageView45, @NonNull ImageView imageView7,
      @NonNull TextView startTrialNowTextView, @NonNull TextView textView160,
      @NonNull TextView textView35, @NonNull TextView textView5, @NonNull TextView textView8,
      @NonNull TextView trialNextTimeTextView) {
    this.rootView = rootView;
    this.constraintLayout15 = constraintLayout15;
    this.guideline50 = guideline50;
    this.guideline51 = guideline51;
    this.guideline52 = guideline52;
    this.imageView45 = imageView45;
    this.imageView7 = imageView7;
    this.startTrialNowTextView = startTrialNowTextView;
    this.textView160 = textView160;
    this.textView35 = textView35;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.trialNextTimeTextView = trialNextTimeTextView;
  }

  /**
   * Returns the root passed to bind, unchanged.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no parent LayoutParams, so its own layout_ attributes from
   * the XML are not applied.
   */
  @NonNull
  public static ActivityTimeLimitEventDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, because attachToRoot is always false; parent only shapes the
   * root's LayoutParams, and attaching happens through addView. A true attachToParent therefore
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityTimeLimitEventDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_time_limit_event_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first id missing from rootView's subtree. For
   * example, if guideline51 is absent, constraintLayout15 and guideline50 are found, and the error
   * names guideline51, while the nine later ids are never searched. The final cast requires
   * rootView to be a ConstraintLayout.
   */
  @NonNull
  public static ActivityTimeLimitEventDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.constraintLayout15;
      ConstraintLayout constraintLayout15 = rootView.findViewById(id);
      if (constraintLayout15 == null) {
        break missingId;
      }

      id = R.id.guideline50;
      // Guideline is a View subclass, so findViewById returns it like any other child; a different
      // class under this id would raise ClassCastException at this assignment.
      Guideline guideline50 = rootView.findViewById(id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.guideline51;
      Guideline guideline51 = rootView.findViewById(id);
      if (guideline51 == null) {
        break missingId;
      }

      id = R.id.guideline52;
      Guideline guideline52 = rootView.findViewById(id);
      if (guideline52 == null) {
        break missingId;
      }

      id = R.id.imageView45;
      ImageView imageView45 = rootView.findViewById(id);
      if (imageView45 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.start_trial_now_textView;
      TextView startTrialNowTextView = rootView.findViewById(id);
      if (startTrialNowTextView == null) {
        break missingId;
      }

      id = R.id.textView160;
      TextView textView160 = rootView.findViewById(id);
      if (textView160 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = rootView.findViewById(id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.trial_next_time_textView;
      TextView trialNextTimeTextView = rootView.findViewById(id);
      if (trialNextTimeTextView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new ActivityTimeLimitEventDialogBinding((ConstraintLayout) rootView,
          constraintLayout15, guideline50, guideline51, guideline52, imageView45, imageView7,
          startTrialNowTextView, textView160, textView35, textView5, textView8, trialNextTimeTextView);
    }
    // The package:type/entry name of the failing id goes into the message. An id unknown to the
    // resources would instead raise Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
