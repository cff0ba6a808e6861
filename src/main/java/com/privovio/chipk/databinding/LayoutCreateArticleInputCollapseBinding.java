package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A view binding used to inflate all views in the layout
 * {@link R.layout.layout_create_article_input_collapse}.
 */
public final class LayoutCreateArticleInputCollapseBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   * @return The root view.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() { return rootView; }

  /**
   * Holds the inflated root; forumInputConstraintLayout is this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with an ID of article_input_editText
   */
  @NonNull
  public final EditText articleInputEditText;

  /**
   * The view with an ID of ask_question_textView
   */
  @NonNull
  public final TextView askQuestionTextView;

  /**
   * The view with an ID of create_article_imageView
   */
  @NonNull
  public final ImageView createArticleImageView;

  /**
   * The view with an ID of expand_imageView
   */
  @NonNull
  public final ImageView expandImageView;

  /**
   * The view with an ID of forum_input_constraintLayout
   */
  @NonNull
  public final ConstraintLayout forumInputConstraintLayout;

  /**
   * The view with an ID of pick_image_imageView
   */
  @NonNull
  public final ImageView pickImageImageView;

  /**
   * The view with an ID of pick_video_imageView
   */
  @NonNull
  public final ImageView pickVideoImageView;

  /**
   * The view with an ID of snackbar_coodinatorLayout
   */
  @NonNull
  public final CoordinatorLayout snackbarCoodinatorLayout;

  /**
   * The view with an ID of view28
   */
  @NonNull
  public final View view28;

  private LayoutCreateArticleInputCollapseBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText articleInputEditText, @NonNull TextView askQuestionTextView,
      @NonNull ImageView createArticleImageView, @NonNull ImageView expandImageView,
      @NonNull ConstraintLayout forumInputConstraintLayout, @NonNull ImageView pickImageImageView,
      @NonNull ImageView pickVideoImageView, @NonNull CoordinatorLayout snackbarCoodinatorLayout,
      @NonNull View view28) {
    this.rootView = rootView;
    this.articleInputEditText = articleInputEditText;
    this.askQuestionTextView = askQuestionTextView;
    this.createArticleImageView = createArticleImageView;
    this.expandImageView = expandImageView;
    this.forumInputConstraintLayout = forumInputConstraintLayout;
    this.pickImageImageView = pickImageImageView;
    this.pickVideoImageView = pickVideoImageView;
    this.snackbarCoodinatorLayout = snackbarCoodinatorLayout;
    this.view28 = view28;
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @return A new instance of this binding corresponding to {@link R.layout.layout_create_article_input_collapse}.
   */
  @NonNull

  public static LayoutCreateArticleInputCollapseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @param parent The parent view of the inflated layout hierarchy.
   * @param attachToParent Controls whether the inflated layout is immediately attached to the given
   *  parent view.
   * @return A new instance of this binding corresponding to {@link R.layout.layout_create_article_input_collapse}.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static LayoutCreateArticleInputCollapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent gives layout params only; addView performs the
    // attach.
    View view = inflater.inflate(R.layout.layout_create_article_input_collapse, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise throws a
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds the provided view hierarchy to this binding.
   *
   * @param rootView The root view of the hierarchy to bind to.
   * @return A new instance of this binding corresponding to the root
   *  view.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static LayoutCreateArticleInputCollapseBinding bind(@NonNull View rootView) {
    // Each lookup records the ID of the first missing view, which is reported below.
    int id;
    // Lookups follow field order and break out on the first null, so the exception names just that
    // one ID.
    missingId: {
      EditText articleInputEditText = rootView.findViewById(R.id.article_input_editText);
      if (articleInputEditText == null) {
        id = R.id.article_input_editText;
        break missingId;
      }

      TextView askQuestionTextView = rootView.findViewById(R.id.ask_question_textView);
      if (askQuestionTextView == null) {
        id = R.id.ask_question_textView;
        break missingId;
      }

      ImageView createArticleImageView = rootView.findViewById(R.id.create_article_imageView);
      if (createArticleImageView == null) {
        id = R.id.create_article_imageView;
        break missingId;
      }

      ImageView expandImageView = rootView.findViewById(R.id.expand_imageView);
      if (expandImageView == null) {
        id = R.id.expand_imageView;
        break missingId;
      }

      // forum_input_constraintLayout is the root's own ID, so the root is reused without a lookup
      // and can never be the reported missing view.
      ConstraintLayout forumInputConstraintLayout = (ConstraintLayout) rootView;

      ImageView pickImageImageView = rootView.findViewById(R.id.pick_image_imageView);
      if (pickImageImageView == null) {
        id = R.id.pick_image_imageView;
        break missingId;
      }

      ImageView pickVideoImageView = rootView.findViewById(R.id.pick_video_imageView);
      if (pickVideoImageView == null) {
        id = R.id.pick_video_imageView;
        break missingId;
      }

      // The field name keeps the ID's spelling, snackbar_coodinatorLayout; renaming the ID in the
      // layout renames this field.
      CoordinatorLayout snackbarCoodinatorLayout = rootView.findViewById(R.id.snackbar_coodinatorLayout);
      if (snackbarCoodinatorLayout == null) {
        id = R.id.snackbar_coodinatorLayout;
        break missingId;
      }

      View view28 = rootView.findViewById(R.id.view28);
      if (view28 == null) {
        id = R.id.view28;
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutCreateArticleInputCollapseBinding((ConstraintLayout) rootView,
          articleInputEditText, askQuestionTextView, createArticleImageView, expandImageView,
          forumInputConstraintLayout, pickImageImageView, pickVideoImageView,
          snackbarCoodinatorLayout, view28);
    }
    // Resolves the missing numeric ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
