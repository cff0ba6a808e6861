/*
 * Binds an article card: author header, content text, two included preview layouts, a stock tag
 * RecyclerView, and bookmark and like controls with their counts, all under a LinearLayout root.
 * bind tries sixteen ids in a fixed order inside one labelled block. For the two include ids it
 * finds the root view and passes it to the nested binding's own bind, so the card holds child
 * bindings instead of raw views. Any absent view ends at the single exit after the block, and the
 * constructor only stores what bind produced.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * A view binding class for the layout R.layout.item_main_article.
 */
public final class ItemMainArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView authorAvatarImageView;

  @NonNull
  public final TextView authorNameTextView;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final TextView postTimeTextView;

  @NonNull
  public final TextView followAuthorTextView;

  @NonNull
  public final ImageView moreImageView;

  @NonNull
  public final TextView articleContentTextView;

  /**
   * Child binding built from the view found under R.id.image_preview_include; callers reach the
   * preview's own views through it rather than through this class.
   */
  @NonNull
  public final IncludeImagePreviewBinding imagePreviewInclude;

  @NonNull
  public final IncludeVideoPreviewBinding videoPreviewInclude;

  @NonNull
  public final RecyclerView stockTagRecyclerView;

  /**
   * Container around the bookmark icon and count, exposed apart from them so a caller can treat
   * the whole area as one target, e.g. for a click listener.
   */
  @NonNull
  public final ConstraintLayout bookmarkConstraintLayout;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final TextView bookmarkCountTextView;

  @NonNull
  public final ConstraintLayout likeConstraintLayout;

  @NonNull
  public final ImageView likeImageView;

  @NonNull
  public final TextView likeCountTextView;

  /**
   * Parameters must stay in the order bind passes them. Several neighbours share a type, such as
   * authorNameTextView, levelTextView and postTimeTextView, so a swap would compile and put views
   * in the wrong fields.
   */
  private ItemMainArticleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView authorAvatarImageView,
      @NonNull TextView authorNameTextView,
      @NonNull TextView levelTextView,
      @NonNull TextView postTimeTextView,
      @NonNull TextView followAuthorTextView,
      @NonNull ImageView moreImageView,
      @NonNull TextView articleContentTextView,
      @NonNull IncludeImagePreviewBinding imagePreviewInclude,
      @NonNull IncludeVideoPreviewBinding videoPreviewInclude,
      @NonNull RecyclerView stockTagRecyclerView,
      @NonNull ConstraintLayout bookmarkConstraintLayout,
      @NonNull ImageView bookmarkImageView,
      @NonNull TextView bookmarkCountTextView,
      @NonNull ConstraintLayout likeConstraintLayout,
      @NonNull ImageView likeImageView,
      @NonNull TextView likeCountTextView) {
    this.rootView = rootView;
    this.authorAvatarImageView = authorAvatarImageView;
    this.authorNameTextView = authorNameTextView;
    this.levelTextView = levelTextView;
    this.postTimeTextView = postTimeTextView;
    this.followAuthorTextView = followAuthorTextView;
    this.moreImageView = moreImageView;
    this.articleContentTextView = articleContentTextView;
    this.imagePreviewInclude = imagePreviewInclude;
    this.videoPreviewInclude = videoPreviewInclude;
    this.stockTagRecyclerView = stockTagRecyclerView;
    this.bookmarkConstraintLayout = bookmarkConstraintLayout;
    this.bookmarkImageView = bookmarkImageView;
    this.bookmarkCountTextView = bookmarkCountTextView;
    this.likeConstraintLayout = likeConstraintLayout;
    this.likeImageView = likeImageView;
    this.likeCountTextView = likeCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_main_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainArticleBinding bind(@NonNull View rootView) {
    // Holds the id being tried, including the two include ids, so the exit after the block names
    // the absent view.
    int id;
    missingId: {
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

      id = R.id.level_textView;
      TextView levelTextView = rootView.findViewById(id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.post_time_textView;
      TextView postTimeTextView = rootView.findViewById(id);
      if (postTimeTextView == null) {
        break missingId;
      }

      id = R.id.follow_author_textView;
      TextView followAuthorTextView = rootView.findViewById(id);
      if (followAuthorTextView == null) {
        break missingId;
      }

      id = R.id.more_imageView;
      ImageView moreImageView = rootView.findViewById(id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.article_content_textView;
      TextView articleContentTextView = rootView.findViewById(id);
      if (articleContentTextView == null) {
        break missingId;
      }

      id = R.id.image_preview_include;
      // Found as a plain View and null-checked before the nested bind, so an absent include is
      // reported under this card's id rather than surfacing inside IncludeImagePreviewBinding.
      View imagePreviewIncludeView = rootView.findViewById(id);
      if (imagePreviewIncludeView == null) {
        break missingId;
      }
      // This call sits outside the null check: if it throws, the exception leaves bind unchanged
      // instead of going through the missing-id exit.
      IncludeImagePreviewBinding imagePreviewInclude = IncludeImagePreviewBinding.bind(imagePreviewIncludeView);

      id = R.id.video_preview_include;
      View videoPreviewIncludeView = rootView.findViewById(id);
      if (videoPreviewIncludeView == null) {
        break missingId;
      }
      // Same two steps as the image preview: check the view, then hand it to
      // IncludeVideoPreviewBinding.bind, whose exceptions propagate as they are.
      IncludeVideoPreviewBinding videoPreviewInclude = IncludeVideoPreviewBinding.bind(videoPreviewIncludeView);

      id = R.id.stock_tag_recyclerView;
      RecyclerView stockTagRecyclerView = rootView.findViewById(id);
      if (stockTagRecyclerView == null) {
        break missingId;
      }

      // The bookmark and like groups are each looked up container first, then icon, then count, so
      // an absent container is reported before its children.
      id = R.id.bookmark_constraintLayout;
      ConstraintLayout bookmarkConstraintLayout = rootView.findViewById(id);
      if (bookmarkConstraintLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_imageView;
      ImageView bookmarkImageView = rootView.findViewById(id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.bookmark_count_textView;
      TextView bookmarkCountTextView = rootView.findViewById(id);
      if (bookmarkCountTextView == null) {
        break missingId;
      }

      id = R.id.like_constraintLayout;
      ConstraintLayout likeConstraintLayout = rootView.findViewById(id);
      if (likeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.like_imageView;
      ImageView likeImageView = rootView.findViewById(id);
      if (likeImageView == null) {
        break missingId;
      }

      id = R.id.like_count_textView;
      TextView likeCountTextView = rootView.findViewById(id);
      if (likeCountTextView == null) {
        break missingId;
      }

      // All sixteen lookups succeeded; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ItemMainArticleBinding((LinearLayout) rootView, authorAvatarImageView, authorNameTextView, levelTextView, postTimeTextView, followAuthorTextView, moreImageView, articleContentTextView, imagePreviewInclude, videoPreviewInclude, stockTagRecyclerView, bookmarkConstraintLayout, bookmarkImageView, bookmarkCountTextView, likeConstraintLayout, likeImageView, likeCountTextView);
    }
    // Only the first absent id is reported; e.g. with both bookmark_imageView and like_imageView
    // gone, bookmark_imageView is named because it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
