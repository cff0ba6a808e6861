/*
 * Gives typed, final references to the views of the activity_article layout, whose root has to be
 * a CoordinatorLayout. Both inflate methods end in bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up sixteen ids in a fixed order under that root and calls the
 * private constructor only once all are found, so no field of a returned binding is null. The
 * first id not found ends the search and is reported in a NullPointerException.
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

public final class ActivityArticleBinding implements ViewBinding {
  /**
   * Kept private; getRoot hands it out, already cast by bind to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText articleInputEditText;

  /**
   * Holds the stub itself, not the view it may inflate into; ViewStub.inflate removes the stub
   * from its parent, so a later bind over the same root would stop at this id.
   */
  @NonNull
  public final ViewStub articleNotFoundViewStub;

  @NonNull
  public final SwipeRefreshLayout articleRefreshSwipeRefreshLayout;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView clearPickImageImageView;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final ConstraintLayout constraintLayout22;

  @NonNull
  public final ExtendedFloatingActionButton goTopFloatingActionButton;

  @NonNull
  public final ImageView pickImageImageView;

  @NonNull
  public final ConstraintLayout previewPickedImageConstraintLayout;

  @NonNull
  public final ImageView previewPickedImageImageView;

  @NonNull
  public final ImageView replyArticleImageView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final RecyclerView singleArticleContentRecyclerView;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView textView202;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor only stores them.
   */
  private ActivityArticleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText articleInputEditText, @NonNull ViewStub articleNotFoundViewStub,
      @NonNull SwipeRefreshLayout articleRefreshSwipeRefreshLayout,
      @NonNull ImageView backImageView, @NonNull ImageView clearPickImageImageView,
      @NonNull ConstraintLayout constraintLayout21, @NonNull ConstraintLayout constraintLayout22,
      @NonNull ExtendedFloatingActionButton goTopFloatingActionButton,
      @NonNull ImageView pickImageImageView,
      @NonNull ConstraintLayout previewPickedImageConstraintLayout,
      @NonNull ImageView previewPickedImageImageView, @NonNull ImageView replyArticleImageView,
      @NonNull ImageView shareImageView, @NonNull RecyclerView singleArticleContentRecyclerView,
      @NonNull Space space, @NonNull TextView textView202) {
    this.rootView = rootView;
    this.articleInputEditText = articleInputEditText;
    this.articleNotFoundViewStub = articleNotFoundViewStub;
    this.articleRefreshSwipeRefreshLayout = articleRefreshSwipeRefreshLayout;
    this.backImageView = backImageView;
    this.clearPickImageImageView = clearPickImageImageView;
    this.constraintLayout21 = constraintLayout21;
    this.constraintLayout22 = constraintLayout22;
    this.goTopFloatingActionButton = goTopFloatingActionButton;
    this.pickImageImageView = pickImageImageView;
    this.previewPickedImageConstraintLayout = previewPickedImageConstraintLayout;
    this.previewPickedImageImageView = previewPickedImageImageView;
    this.replyArticleImageView = replyArticleImageView;
    this.shareImageView = shareImageView;
    this.singleArticleContentRecyclerView = singleArticleContentRecyclerView;
    this.space = space;
    this.textView202 = textView202;
  }

  /**
   * Returns the exact root given to bind, which is the one created by inflate whether or not it
   * was added to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout parameters from a container and is attached
   * nowhere until the caller places it.
   */
  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets the inflater build layout parameters for the root; attachment is always
   * false in the inflate call and done afterwards, so the value passed to bind is the layout's own
   * root, not the parent that an attaching inflate would return.
   */
  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    // The parent is not checked: attachToParent true with a null parent throws
    // NullPointerException at addView, after the layout has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id.
    int id;
    // Each break jumps past the return to the error code after this block, with id still holding
    // the id whose lookup failed.
    missingId: {
      // The order of these lookups fixes which id is reported when several are absent: only the
      // first missing one in this order, for example article_input_editText before space.
      id = R.id.article_input_editText;
      // findViewById tests rootView itself and then its descendants, so a view nested at any depth
      // satisfies the check.
      EditText articleInputEditText = rootView.findViewById(id);
      if (articleInputEditText == null) {
        break missingId;
      }

      id = R.id.article_not_found_viewStub;
      ViewStub articleNotFoundViewStub = rootView.findViewById(id);
      if (articleNotFoundViewStub == null) {
        break missingId;
      }

      id = R.id.article_refresh_swipeRefreshLayout;
      SwipeRefreshLayout articleRefreshSwipeRefreshLayout = rootView.findViewById(id);
      if (articleRefreshSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.backImageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.clearPickImageImageView;
      ImageView clearPickImageImageView = rootView.findViewById(id);
      if (clearPickImageImageView == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = rootView.findViewById(id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.constraintLayout22;
      ConstraintLayout constraintLayout22 = rootView.findViewById(id);
      if (constraintLayout22 == null) {
        break missingId;
      }

      id = R.id.goTopFloatingActionButton;
      ExtendedFloatingActionButton goTopFloatingActionButton = rootView.findViewById(id);
      if (goTopFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.pickImageImageView;
      ImageView pickImageImageView = rootView.findViewById(id);
      if (pickImageImageView == null) {
        break missingId;
      }

      id = R.id.previewPickedImageConstraintLayout;
      ConstraintLayout previewPickedImageConstraintLayout = rootView.findViewById(id);
      if (previewPickedImageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.previewPickedImageImageView;
      ImageView previewPickedImageImageView = rootView.findViewById(id);
      if (previewPickedImageImageView == null) {
        break missingId;
      }

      id = R.id.reply_article_imageView;
      ImageView replyArticleImageView = rootView.findViewById(id);
      if (replyArticleImageView == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = rootView.findViewById(id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.single_article_content_recyclerView;
      RecyclerView singleArticleContentRecyclerView = rootView.findViewById(id);
      if (singleArticleContentRecyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.textView202;
      TextView textView202 = rootView.findViewById(id);
      if (textView202 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout, even after
      // every child was found.
      return new ActivityArticleBinding((CoordinatorLayout) rootView, articleInputEditText,
          articleNotFoundViewStub, articleRefreshSwipeRefreshLayout, backImageView,
          clearPickImageImageView, constraintLayout21, constraintLayout22, goTopFloatingActionButton,
          pickImageImageView, previewPickedImageConstraintLayout, previewPickedImageImageView,
          replyArticleImageView, shareImageView, singleArticleContentRecyclerView, space,
          textView202);
    }
    // Reached only through a break. getResourceName turns the int id back into a name of the form
    // package:id/entry, so a missing space view gives a message ending in :id/space.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an exception rather than a null return, so callers get either a complete binding
    // or nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
