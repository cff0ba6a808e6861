/*
 * Gives typed access to the views of one item_answer layout. inflate expands the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up 25 child views by id
 * and calls the private constructor only once all are found, so every field of a returned instance
 * is set. The root must be a NonOverlapConstraintLayout, and getRoot returns it with that type.
 * Instances hold only final references and do no work after construction.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

import module.components.NonOverlapConstraintLayout;

/**
 * Final, with a private constructor, so bind is the only way to get an instance and no instance
 * exists with a view missing.
 */
public final class ItemAnswerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is the concrete root class, so the cast in
   * bind must succeed before this field is set.
   */
  @NonNull
  private final NonOverlapConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerContentConstraintLayout;

  @NonNull
  public final TextView articleContentTextView;

  @NonNull
  public final ImageView authorAvatarImageView;

  @NonNull
  public final TextView authorNameTextView;

  /**
   * A ConstraintLayout Barrier takes its position from the outermost edge of the views it
   * references, so views constrained to it move when those views grow or hide.
   */
  @NonNull
  public final Barrier barrier13;

  @NonNull
  public final View bestAnswerBackgroundView;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so setting it
   * shows or hides all of them at once.
   */
  @NonNull
  public final Group bestAnswerGroup;

  @NonNull
  public final ImageView blurImageView;

  @NonNull
  public final ConstraintLayout constraintLayout25;

  @NonNull
  public final ConstraintLayout containerContentImageConstraintLayout;

  @NonNull
  public final ImageView contentImage1ImageView;

  @NonNull
  public final ImageView contentImage2ImageView;

  @NonNull
  public final ImageView contentImage3ImageView;

  @NonNull
  public final ImageView imageView53;

  @NonNull
  public final ImageView imageView54;

  @NonNull
  public final LinearLayout interestedLinearLayout;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final View likeClickView;

  @NonNull
  public final TextView likeCountTextView;

  @NonNull
  public final ImageView likeImageView;

  @NonNull
  public final ImageView moreImageView;

  @NonNull
  public final TextView postTimeTextView;

  /**
   * A Space takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space space2;

  @NonNull
  public final TextView textView181;

  @NonNull
  public final TextView textView182;

  /**
   * Takes the views in the same order bind passes them. Many share a type, so swapping two
   * arguments would compile and silently put the wrong views in the fields.
   */
  private ItemAnswerBinding(@NonNull NonOverlapConstraintLayout rootView,
      @NonNull ConstraintLayout answerContentConstraintLayout,
      @NonNull TextView articleContentTextView, @NonNull ImageView authorAvatarImageView,
      @NonNull TextView authorNameTextView, @NonNull Barrier barrier13,
      @NonNull View bestAnswerBackgroundView, @NonNull Group bestAnswerGroup,
      @NonNull ImageView blurImageView, @NonNull ConstraintLayout constraintLayout25,
      @NonNull ConstraintLayout containerContentImageConstraintLayout,
      @NonNull ImageView contentImage1ImageView, @NonNull ImageView contentImage2ImageView,
      @NonNull ImageView contentImage3ImageView, @NonNull ImageView imageView53,
      @NonNull ImageView imageView54, @NonNull LinearLayout interestedLinearLayout,
      @NonNull TextView levelTextView, @NonNull View likeClickView,
      @NonNull TextView likeCountTextView, @NonNull ImageView likeImageView,
      @NonNull ImageView moreImageView, @NonNull TextView postTimeTextView, @NonNull Space space2,
      @NonNull TextView textView181, @NonNull TextView textView182) {
    this.rootView = rootView;
    this.answerContentConstraintLayout = answerContentConstraintLayout;
    this.articleContentTextView = articleContentTextView;
    this.authorAvatarImageView = authorAvatarImageView;
    this.authorNameTextView = authorNameTextView;
    this.barrier13 = barrier13;
    this.bestAnswerBackgroundView = bestAnswerBackgroundView;
    this.bestAnswerGroup = bestAnswerGroup;
    this.blurImageView = blurImageView;
    this.constraintLayout25 = constraintLayout25;
    this.containerContentImageConstraintLayout = containerContentImageConstraintLayout;
    this.contentImage1ImageView = contentImage1ImageView;
    this.contentImage2ImageView = contentImage2ImageView;
    this.contentImage3ImageView = contentImage3ImageView;
    this.imageView53 = imageView53;
    this.imageView54 = imageView54;
    this.interestedLinearLayout = interestedLinearLayout;
    this.levelTextView = levelTextView;
    this.likeClickView = likeClickView;
    this.likeCountTextView = likeCountTextView;
    this.likeImageView = likeImageView;
    this.moreImageView = moreImageView;
    this.postTimeTextView = postTimeTextView;
    this.space2 = space2;
    this.textView181 = textView181;
    this.textView182 = textView182;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower NonOverlapConstraintLayout return type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public NonOverlapConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root's
   * layout_ attributes are not applied until it is added to a container.
   */
  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the parent's type, while false keeps
   * the root detached. When attachToParent is true the root is added afterwards, which needs a
   * non-null parent.
   */
  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants, checking ids in alphabetical order of their names. For
   * example, if level_textView and space2 are both absent, the search stops at level_textView with
   * id still holding its value. Only that name is reported, and space2 is never looked up.
   */
  @NonNull
  public static ItemAnswerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each break in this labeled block jumps past the return to the throw, with id left at the
    // failing lookup. The block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.answer_content_constraintLayout;
      // findViewById is generic, so the local's type sets the cast. If this id belongs to a view
      // of another class, the assignment throws ClassCastException instead of reaching the null
      // check.
      ConstraintLayout answerContentConstraintLayout = rootView.findViewById(id);
      if (answerContentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.article_content_textView;
      TextView articleContentTextView = rootView.findViewById(id);
      if (articleContentTextView == null) {
        break missingId;
      }

      id = R.id.author_avatar_imageView;
      ImageView authorAvatarImageView = rootView.findViewById(id);
      if (authorAvatarImageView == null) {
        break missingId;
      }

      id = R.id.author_name_textView;
      TextView authorNameTextView = rootView.findViewById(id);
      if (authorNameTextView == null) {
        break missingId;
      }

      id = R.id.barrier13;
      Barrier barrier13 = rootView.findViewById(id);
      if (barrier13 == null) {
        break missingId;
      }

      id = R.id.best_answer_background_view;
      View bestAnswerBackgroundView = rootView.findViewById(id);
      if (bestAnswerBackgroundView == null) {
        break missingId;
      }

      id = R.id.best_answer_group;
      Group bestAnswerGroup = rootView.findViewById(id);
      if (bestAnswerGroup == null) {
        break missingId;
      }

      id = R.id.blur_imageView;
      ImageView blurImageView = rootView.findViewById(id);
      if (blurImageView == null) {
        break missingId;
      }

      id = R.id.constraintLayout25;
      ConstraintLayout constraintLayout25 = rootView.findViewById(id);
      if (constraintLayout25 == null) {
        break missingId;
      }

      id = R.id.container_content_image_constraintLayout;
      ConstraintLayout containerContentImageConstraintLayout = rootView.findViewById(id);
      if (containerContentImageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.content_image_1_imageView;
      ImageView contentImage1ImageView = rootView.findViewById(id);
      if (contentImage1ImageView == null) {
        break missingId;
      }

      id = R.id.content_image_2_imageView;
      ImageView contentImage2ImageView = rootView.findViewById(id);
      if (contentImage2ImageView == null) {
        break missingId;
      }

      id = R.id.content_image_3_imageView;
      ImageView contentImage3ImageView = rootView.findViewById(id);
      if (contentImage3ImageView == null) {
        break missingId;
      }

      id = R.id.imageView53;
      ImageView imageView53 = rootView.findViewById(id);
      if (imageView53 == null) {
        break missingId;
      }

      id = R.id.imageView54;
      ImageView imageView54 = rootView.findViewById(id);
      if (imageView54 == null) {
        break missingId;
      }

      id = R.id.interested_linearLayout;
      LinearLayout interestedLinearLayout = rootView.findViewById(id);
      if (interestedLinearLayout == null) {
        break missingId;
      }

      id = R.id.level_textView;
      TextView levelTextView = rootView.findViewById(id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.like_click_view;
      View likeClickView = rootView.findViewById(id);
      if (likeClickView == null) {
        break missingId;
      }

      id = R.id.like_count_textView;
      TextView likeCountTextView = rootView.findViewById(id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.like_imageView;
      ImageView likeImageView = rootView.findViewById(id);
      if (likeImageView == null) {
        break missingId;
      }

      id = R.id.more_imageView;
      ImageView moreImageView = rootView.findViewById(id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.post_time_textView;
      TextView postTimeTextView = rootView.findViewById(id);
      if (postTimeTextView == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = rootView.findViewById(id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.textView181;
      TextView textView181 = rootView.findViewById(id);
      if (textView181 == null) {
        break missingId;
      }

      id = R.id.textView182;
      TextView textView182 = rootView.findViewById(id);
      if (textView182 == null) {
        break missingId;
      }

      // The cast assumes rootView is the root of item_answer. Any other View class throws
      // ClassCastException here, even when all 25 lookups succeeded.
      return new ItemAnswerBinding((NonOverlapConstraintLayout) rootView,
          answerContentConstraintLayout, articleContentTextView, authorAvatarImageView,
          authorNameTextView, barrier13, bestAnswerBackgroundView, bestAnswerGroup,
          blurImageView, constraintLayout25, containerContentImageConstraintLayout,
          contentImage1ImageView, contentImage2ImageView, contentImage3ImageView, imageView53,
          imageView54, interestedLinearLayout, levelTextView, likeClickView, likeCountTextView,
          likeImageView, moreImageView, postTimeTextView, space2, textView181, textView182);
    }
    // Turns the int id into its package:type/entry name, so the message shows which layout id was
    // missing rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
