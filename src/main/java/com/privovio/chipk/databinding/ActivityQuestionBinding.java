/*
 * Gives typed, non-null references to the twenty views of the activity_question layout, so callers
 * never look them up by id. Both inflate overloads build the view tree from
 * R.layout.activity_question and hand its root to bind. bind searches that root for each required
 * id in a fixed order, stops at the first absent one and throws, and otherwise passes every
 * reference to the private constructor. The root itself must be a CoordinatorLayout, which getRoot
 * returns. The binding keeps only these final references and does no further lookups after bind
 * returns.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Instances come only from bind, because the constructor is private, so every public field below
 * has passed a null check before it is stored and can be used without one.
 */
public final class ActivityQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its CoordinatorLayout type comes from the cast
   * in bind, not from a lookup.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout answerHintConstraintLayout;

  @NonNull
  public final EditText answerInputEditText;

  @NonNull
  public final ImageView answerQuestionImageView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView clearPickImageImageView;

  @NonNull
  public final ConstraintLayout constraintLayout23;

  @NonNull
  public final ConstraintLayout constraintLayout24;

  @NonNull
  public final ExtendedFloatingActionButton goTopFloatingActionButton;

  @NonNull
  public final ImageView imageView52;

  @NonNull
  public final ImageView pickImageImageView;

  @NonNull
  public final ConstraintLayout previewPickedImageConstraintLayout;

  @NonNull
  public final ImageView previewPickedImageImageView;

  @NonNull
  public final RecyclerView questionContentRecyclerView;

  /**
   * Refers to the ViewStub itself. Inflating a ViewStub removes it from the hierarchy and returns
   * the new view, so this field never points at the inflated content.
   */
  @NonNull
  public final ViewStub questionNotFoundViewStub;

  @NonNull
  public final SwipeRefreshLayout questionRefreshSwipeRefreshLayout;

  @NonNull
  public final ImageView questionRuleImageView;

  @NonNull
  public final ImageView shareImageView;

  /**
   * A Space draws nothing, yet it is a required lookup like the rest: deleting it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView textView175;

  @NonNull
  public final TextView textView178;

  /**
   * Only stores the references; it does no checks of its own and relies on bind having verified
   * each argument.
   */
  private ActivityQuestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout answerHintConstraintLayout, @NonNull EditText answerInputEditText,
      @NonNull ImageView answerQuestionImageView, @NonNull ImageView backImageView,
      @NonNull ImageView clearPickImageImageView, @NonNull ConstraintLayout constraintLayout23,
      @NonNull ConstraintLayout constraintLayout24,
      @NonNull ExtendedFloatingActionButton goTopFloatingActionButton,
      @NonNull ImageView imageView52, @NonNull ImageView pickImageImageView,
      @NonNull ConstraintLayout previewPickedImageConstraintLayout,
      @NonNull ImageView previewPickedImageImageView,
      @NonNull RecyclerView questionContentRecyclerView,
      @NonNull ViewStub questionNotFoundViewStub,
      @NonNull SwipeRefreshLayout questionRefreshSwipeRefreshLayout,
      @NonNull ImageView questionRuleImageView, @NonNull ImageView shareImageView,
      @NonNull Space space, @NonNull TextView textView175, @NonNull TextView textView178) {
    this.rootView = rootView;
    this.answerHintConstraintLayout = answerHintConstraintLayout;
    this.answerInputEditText = answerInputEditText;
    this.answerQuestionImageView = answerQuestionImageView;
    this.backImageView = backImageView;
    this.clearPickImageImageView = clearPickImageImageView;
    this.constraintLayout23 = constraintLayout23;
    this.constraintLayout24 = constraintLayout24;
    this.goTopFloatingActionButton = goTopFloatingActionButton;
    this.imageView52 = imageView52;
    this.pickImageImageView = pickImageImageView;
    this.previewPickedImageConstraintLayout = previewPickedImageConstraintLayout;
    this.previewPickedImageImageView = previewPickedImageImageView;
    this.questionContentRecyclerView = questionContentRecyclerView;
    this.questionNotFoundViewStub = questionNotFoundViewStub;
    this.questionRefreshSwipeRefreshLayout = questionRefreshSwipeRefreshLayout;
    this.questionRuleImageView = questionRuleImageView;
    this.shareImageView = shareImageView;
    this.space = space;
    this.textView175 = textView175;
    this.textView178 = textView178;
  }

  /**
   * Narrows the ViewBinding return type from View to CoordinatorLayout so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; without a parent the inflater has nothing from
    // which to build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return parent instead
    // of the layout's root, and bind would then search and cast the wrong view; parent, when
    // given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here, so a
      // parent is required whenever attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the error path below; when every view is found
    // the block ends in return, so the error code is reached only through a break.
    missingId: {
      id = R.id.answer_hint_constraintLayout;
      // findViewById is generic, so if the id exists but names a view of an incompatible class,
      // the implicit cast on assignment throws ClassCastException instead of the missing-view
      // error.
      ConstraintLayout answerHintConstraintLayout = rootView.findViewById(id);
      if (answerHintConstraintLayout == null) {
        break missingId;
      }

      id = R.id.answer_input_editText;
      EditText answerInputEditText = rootView.findViewById(id);
      if (answerInputEditText == null) {
        break missingId;
      }

      id = R.id.answer_question_imageView;
      ImageView answerQuestionImageView = rootView.findViewById(id);
      if (answerQuestionImageView == null) {
        break missingId;
      }

      // Example: if back_imageView is absent, the three lookups before it succeed, id holds
      // R.id.back_imageView when the break runs, and the sixteen lookups after it never run, so
      // only the first missing view is ever reported.
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.clear_pick_imageImageView;
      ImageView clearPickImageImageView = rootView.findViewById(id);
      if (clearPickImageImageView == null) {
        break missingId;
      }

      id = R.id.constraintLayout23;
      ConstraintLayout constraintLayout23 = rootView.findViewById(id);
      if (constraintLayout23 == null) {
        break missingId;
      }

      id = R.id.constraintLayout24;
      ConstraintLayout constraintLayout24 = rootView.findViewById(id);
      if (constraintLayout24 == null) {
        break missingId;
      }

      id = R.id.go_top_floatingActionButton;
      ExtendedFloatingActionButton goTopFloatingActionButton = rootView.findViewById(id);
      if (goTopFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.imageView52;
      ImageView imageView52 = rootView.findViewById(id);
      if (imageView52 == null) {
        break missingId;
      }

      id = R.id.pick_image_imageView;
      ImageView pickImageImageView = rootView.findViewById(id);
      if (pickImageImageView == null) {
        break missingId;
      }

      id = R.id.preview_picked_image_constraintLayout;
      ConstraintLayout previewPickedImageConstraintLayout = rootView.findViewById(id);
      if (previewPickedImageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.preview_picked_image_imageView;
      ImageView previewPickedImageImageView = rootView.findViewById(id);
      if (previewPickedImageImageView == null) {
        break missingId;
      }

      id = R.id.question_content_recyclerView;
      RecyclerView questionContentRecyclerView = rootView.findViewById(id);
      if (questionContentRecyclerView == null) {
        break missingId;
      }

      id = R.id.question_not_found_view_stub;
      ViewStub questionNotFoundViewStub = rootView.findViewById(id);
      if (questionNotFoundViewStub == null) {
        break missingId;
      }

      id = R.id.question_refresh_swipeRefreshLayout;
      SwipeRefreshLayout questionRefreshSwipeRefreshLayout = rootView.findViewById(id);
      if (questionRefreshSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.question_rule_imageView;
      ImageView questionRuleImageView = rootView.findViewById(id);
      if (questionRuleImageView == null) {
        break missingId;
      }

      id = R.id.share_imageView;
      ImageView shareImageView = rootView.findViewById(id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.textView175;
      TextView textView175 = rootView.findViewById(id);
      if (textView175 == null) {
        break missingId;
      }

      id = R.id.textView178;
      TextView textView178 = rootView.findViewById(id);
      if (textView178 == null) {
        break missingId;
      }

      // The root is cast only after all twenty lookups succeed; a root of any other class fails
      // here with ClassCastException, not with the missing-view message.
      return new ActivityQuestionBinding((CoordinatorLayout) rootView, answerHintConstraintLayout,
          answerInputEditText, answerQuestionImageView, backImageView, clearPickImageImageView,
          constraintLayout23, constraintLayout24, goTopFloatingActionButton, imageView52,
          pickImageImageView, previewPickedImageConstraintLayout, previewPickedImageImageView,
          questionContentRecyclerView, questionNotFoundViewStub, questionRefreshSwipeRefreshLayout,
          questionRuleImageView, shareImageView, space, textView175, textView178);
    }
    // id still holds the lookup that failed; getResourceName turns it into the full resource name,
    // in package:type/entry form, so the message names the view rather than printing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException carrying that name, and no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
