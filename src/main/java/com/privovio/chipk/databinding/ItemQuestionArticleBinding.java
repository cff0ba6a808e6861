/*
 * Maps one inflated item layout to typed, final references for twenty child views and two nested
 * include bindings, so callers reach each view through a field instead of repeated id lookups.
 * Both inflate overloads end in bind. bind resolves every required id under the given root in a
 * fixed order, wraps the two include roots with their own binding classes, and builds the instance
 * only once every lookup has succeeded. The first id not found stops the process with a
 * NullPointerException naming that resource. The root itself must be a NonOverlapConstraintLayout,
 * or the final cast fails.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

import module.components.NonOverlapConstraintLayout;

public final class ItemQuestionArticleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the concrete
   * NonOverlapConstraintLayout so callers need no cast.
   */
  @NonNull
  private final NonOverlapConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerConstraintLayout;

  @NonNull
  public final TextView answerCountTextView;

  @NonNull
  public final ImageView answerImageView;

  @NonNull
  public final TextView articleContentTextView;

  @NonNull
  public final ImageView authorAvatarImageView;

  @NonNull
  public final TextView authorNameTextView;

  /**
   * The barrier is looked up like any other child, so taking it out of the layout makes bind fail
   * even when no caller reads this field.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout bookmarkConstraintLayout;

  @NonNull
  public final TextView bookmarkCountTextView;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final ImageView coinImageView;

  /**
   * Holds the object returned by IncludeImagePreviewBinding.bind for the view found at
   * imagePreview_include, not that view itself.
   */
  @NonNull
  public final IncludeImagePreviewBinding imagePreviewInclude;

  @NonNull
  public final ImageView imageView50;

  @NonNull
  public final ConstraintLayout interestedConstraintLayout;

  @NonNull
  public final TextView interestedCountTextView;

  @NonNull
  public final ImageView interestedImageView;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final ImageView moreImageView;

  @NonNull
  public final TextView postTimeTextView;

  @NonNull
  public final TextView questionStateTextView;

  @NonNull
  public final FrameLayout tagContainerFrameLayout;

  /**
   * Built the same way from the view at videoPreview_include, which is the last lookup in bind.
   */
  @NonNull
  public final IncludeVideoPreviewBinding videoPreviewInclude;

  /**
   * Private, so every instance comes from bind, after each argument has been checked for null.
   * Many parameters share a type, so the argument order in the call at the end of bind must match
   * this list exactly, because a swap would still compile.
   */
  private ItemQuestionArticleBinding(@NonNull NonOverlapConstraintLayout rootView,
      @NonNull ConstraintLayout answerConstraintLayout, @NonNull TextView answerCountTextView,
      @NonNull ImageView answerImageView, @NonNull TextView articleContentTextView,
      @NonNull ImageView authorAvatarImageView, @NonNull TextView authorNameTextView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout bookmarkConstraintLayout,
      @NonNull TextView bookmarkCountTextView, @NonNull ImageView bookmarkImageView,
      @NonNull ImageView coinImageView, @NonNull IncludeImagePreviewBinding imagePreviewInclude,
      @NonNull ImageView imageView50, @NonNull ConstraintLayout interestedConstraintLayout,
      @NonNull TextView interestedCountTextView, @NonNull ImageView interestedImageView,
      @NonNull TextView levelTextView, @NonNull ImageView moreImageView,
      @NonNull TextView postTimeTextView, @NonNull TextView questionStateTextView,
      @NonNull FrameLayout tagContainerFrameLayout,
      @NonNull IncludeVideoPreviewBinding videoPreviewInclude) {
    this.rootView = rootView;
    this.answerConstraintLayout = answerConstraintLayout;
    this.answerCountTextView = answerCountTextView;
    this.answerImageView = answerImageView;
    this.articleContentTextView = articleContentTextView;
    this.authorAvatarImageView = authorAvatarImageView;
    this.authorNameTextView = authorNameTextView;
    this.barrier = barrier;
    this.bookmarkConstraintLayout = bookmarkConstraintLayout;
    this.bookmarkCountTextView = bookmarkCountTextView;
    this.bookmarkImageView = bookmarkImageView;
    this.coinImageView = coinImageView;
    this.imagePreviewInclude = imagePreviewInclude;
    this.imageView50 = imageView50;
    this.interestedConstraintLayout = interestedConstraintLayout;
    this.interestedCountTextView = interestedCountTextView;
    this.interestedImageView = interestedImageView;
    this.levelTextView = levelTextView;
    this.moreImageView = moreImageView;
    this.postTimeTextView = postTimeTextView;
    this.questionStateTextView = questionStateTextView;
    this.tagContainerFrameLayout = tagContainerFrameLayout;
    this.videoPreviewInclude = videoPreviewInclude;
  }

  /**
   * Returns the root that was handed to bind. After inflate, that is the top view of the layout
   * file, whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public NonOverlapConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams for, so the root's layout_
   * attributes are dropped and the view stays detached.
   */
  @NonNull
  public static ItemQuestionArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater with attachToRoot false, so the root gets LayoutParams of
   * the parent's type, and it is added by hand only when asked. A true attachToParent needs a
   * non-null parent. bind always runs on the inflated root, never on parent.
   */
  @NonNull
  public static ItemQuestionArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_question_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and its descendants in the order below. When several ids are
   * missing, only the first in this order is reported. For example, with both answerCountTextView
   * and barrier absent, the message names answerCountTextView.
   */
  @NonNull
  public static ItemQuestionArticleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.answerConstraintLayout;
      ConstraintLayout answerConstraintLayout = rootView.findViewById(id);
      if (answerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.answerCountTextView;
      TextView answerCountTextView = rootView.findViewById(id);
      if (answerCountTextView == null) {
        break missingId;
      }

      id = R.id.answerImageView;
      ImageView answerImageView = rootView.findViewById(id);
      if (answerImageView == null) {
        break missingId;
      }

      id = R.id.articleContentTextView;
      TextView articleContentTextView = rootView.findViewById(id);
      if (articleContentTextView == null) {
        break missingId;
      }

      id = R.id.authorAvatarImageView;
      ImageView authorAvatarImageView = rootView.findViewById(id);
      if (authorAvatarImageView == null) {
        break missingId;
      }

      id = R.id.authorNameTextView;
      TextView authorNameTextView = rootView.findViewById(id);
      if (authorNameTextView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bookmarkConstraintLayout;
      ConstraintLayout bookmarkConstraintLayout = rootView.findViewById(id);
      if (bookmarkConstraintLayout == null) {
        break missingId;
      }

      id = R.id.bookmarkCountTextView;
      TextView bookmarkCountTextView = rootView.findViewById(id);
      if (bookmarkCountTextView == null) {
        break missingId;
      }

      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = rootView.findViewById(id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.coinImageView;
      ImageView coinImageView = rootView.findViewById(id);
      if (coinImageView == null) {
        break missingId;
      }

      id = R.id.imagePreview_include;
      View imagePreviewInclude = rootView.findViewById(id);
      if (imagePreviewInclude == null) {
        break missingId;
      }
      // The include root is found like a plain view and then passed to
      // IncludeImagePreviewBinding.bind. Anything that call throws leaves this method before the
      // later lookups run.
      IncludeImagePreviewBinding binding_imagePreviewInclude = IncludeImagePreviewBinding.bind(imagePreviewInclude);

      id = R.id.imageView50;
      ImageView imageView50 = rootView.findViewById(id);
      if (imageView50 == null) {
        break missingId;
      }

      id = R.id.interestedConstraintLayout;
      ConstraintLayout interestedConstraintLayout = rootView.findViewById(id);
      if (interestedConstraintLayout == null) {
        break missingId;
      }

      id = R.id.interestedCountTextView;
      TextView interestedCountTextView = rootView.findViewById(id);
      if (interestedCountTextView == null) {
        break missingId;
      }

      // The resource id is spelled interested_imageView while the field is interestedImageView.
      // Renaming the id in the layout means changing this R.id reference too.
      id = R.id.interested_imageView;
      ImageView interestedImageView = rootView.findViewById(id);
      if (interestedImageView == null) {
        break missingId;
      }

      id = R.id.levelTextView;
      TextView levelTextView = rootView.findViewById(id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.moreImageView;
      ImageView moreImageView = rootView.findViewById(id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.postTimeTextView;
      TextView postTimeTextView = rootView.findViewById(id);
      if (postTimeTextView == null) {
        break missingId;
      }

      id = R.id.questionStateTextView;
      TextView questionStateTextView = rootView.findViewById(id);
      if (questionStateTextView == null) {
        break missingId;
      }

      id = R.id.tagContainerFrameLayout;
      FrameLayout tagContainerFrameLayout = rootView.findViewById(id);
      if (tagContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.videoPreview_include;
      View videoPreviewInclude = rootView.findViewById(id);
      if (videoPreviewInclude == null) {
        break missingId;
      }
      IncludeVideoPreviewBinding binding_videoPreviewInclude = IncludeVideoPreviewBinding.bind(videoPreviewInclude);

      // The cast succeeds only when the given root is a NonOverlapConstraintLayout. Any other root
      // type throws ClassCastException, and it does so after every lookup has already passed.
      return new ItemQuestionArticleBinding((NonOverlapConstraintLayout) rootView,
          answerConstraintLayout, answerCountTextView, answerImageView, articleContentTextView,
          authorAvatarImageView, authorNameTextView, barrier, bookmarkConstraintLayout,
          bookmarkCountTextView, bookmarkImageView, coinImageView, binding_imagePreviewInclude,
          imageView50, interestedConstraintLayout, interestedCountTextView, interestedImageView,
          levelTextView, moreImageView, postTimeTextView, questionStateTextView,
          tagContainerFrameLayout, binding_videoPreviewInclude);
    }
    // Reached only when a lookup broke out of the block, since success returns inside it.
    // getResourceName turns the numeric id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
