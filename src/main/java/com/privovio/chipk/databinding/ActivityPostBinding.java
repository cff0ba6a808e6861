/*
 * Binds the activity_post layout to typed references to its views. The inflate methods build the
 * view tree from R.layout.activity_post and pass its root to bind. bind looks up every required
 * child by id and hands them all to the private constructor. A lookup either succeeds or the whole
 * bind fails with an exception naming the first absent id, so a returned instance always holds
 * non-null views. Callers reach the views through the public final fields or through getRoot.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Keeps no state beyond the references captured at construction; every field is final, so a
 * freshly inflated tree needs a new binding from bind or inflate.
 */
public final class ActivityPostBinding implements ViewBinding {
  /**
   * This is the same object as rootPostLinearLayout, because bind passes the root it was given for
   * both. It is the LinearLayout at the top of the tree and is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout addImageConstraintLayout;

  @NonNull
  public final ImageView addImageImageView;

  @NonNull
  public final TextView addImageTextView;

  @NonNull
  public final ConstraintLayout addVideoConstraintLayout;

  @NonNull
  public final ImageView addVideoImageView;

  @NonNull
  public final ConstraintLayout addVideoInputConstraintLayout;

  @NonNull
  public final TextView addVideoTextView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ConstraintLayout bottomOptionsConstraintLayout;

  @NonNull
  public final ImageView clearVideoInputImageView;

  @NonNull
  public final EditText contentEditText;

  @NonNull
  public final TextView copiedTextTextView;

  @NonNull
  public final ConstraintLayout imagePreviewConstraintLayout;

  @NonNull
  public final ImageView imageView81;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies bind; code using it gets
   * only the base View methods unless it casts.
   */
  @NonNull
  public final View lockAddImageView;

  @NonNull
  public final View lockAddVideoView;

  @NonNull
  public final ConstraintLayout pasteCopiedTextConstraintLayout;

  @NonNull
  public final TextView pasteCopiedTextTextView;

  @NonNull
  public final TextView postTextView;

  /**
   * A ConstraintLayout Group is not drawn itself. Its visibility is applied to the views it
   * references in the layout, so toggling it shows or hides them together.
   */
  @NonNull
  public final Group preview1Group;

  @NonNull
  public final ImageView preview1ImageView;

  @NonNull
  public final Group preview2Group;

  @NonNull
  public final ImageView preview2ImageView;

  @NonNull
  public final Group preview3Group;

  @NonNull
  public final ImageView preview3ImageView;

  @NonNull
  public final ImageView removePreview1ImageView;

  @NonNull
  public final ImageView removePreview2ImageView;

  @NonNull
  public final ImageView removePreview3ImageView;

  @NonNull
  public final ImageView removeVideoImageView;

  /**
   * Not looked up by id. bind assigns the root itself here, so it is the same reference as
   * rootView and can never be the cause of a missing-view failure.
   */
  @NonNull
  public final LinearLayout rootPostLinearLayout;

  /**
   * A RecyclerView shows nothing until a LayoutManager and an adapter are set on it, and this
   * binding sets neither.
   */
  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final TextView textView276;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final EditText videoInputEditText;

  @NonNull
  public final TextView videoInputFinishTextView;

  @NonNull
  public final ConstraintLayout videoPreviewConstraintLayout;

  @NonNull
  public final ImageView videoPreviewImageView;

  @NonNull
  public final View view48;

  @NonNull
  public final View view49;

  @NonNull
  public final View view50;

  @NonNull
  public final View view51;

  /**
   * Private, so the only way to get an instance is bind, called directly or through inflate. The
   * parameter order must match the argument list in bind, because many parameters share a type and
   * a swapped pair would still compile.
   */
  private ActivityPostBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout addImageConstraintLayout, @NonNull ImageView addImageImageView,
      @NonNull TextView addImageTextView, @NonNull ConstraintLayout addVideoConstraintLayout,
      @NonNull ImageView addVideoImageView,
      @NonNull ConstraintLayout addVideoInputConstraintLayout, @NonNull TextView addVideoTextView,
      @NonNull ImageView backImageView, @NonNull ConstraintLayout bottomOptionsConstraintLayout,
      @NonNull ImageView clearVideoInputImageView, @NonNull EditText contentEditText,
      @NonNull TextView copiedTextTextView, @NonNull ConstraintLayout imagePreviewConstraintLayout,
      @NonNull ImageView imageView81, @NonNull View lockAddImageView,
      @NonNull View lockAddVideoView,
      @NonNull ConstraintLayout pasteCopiedTextConstraintLayout,
      @NonNull TextView pasteCopiedTextTextView, @NonNull TextView postTextView,
      @NonNull Group preview1Group, @NonNull ImageView preview1ImageView,
      @NonNull Group preview2Group, @NonNull ImageView preview2ImageView,
      @NonNull Group preview3Group, @NonNull ImageView preview3ImageView,
      @NonNull ImageView removePreview1ImageView, @NonNull ImageView removePreview2ImageView,
      @NonNull ImageView removePreview3ImageView, @NonNull ImageView removeVideoImageView,
      @NonNull LinearLayout rootPostLinearLayout, @NonNull RecyclerView tagRecyclerView,
      @NonNull TextView textView276, @NonNull TextView textView37,
      @NonNull EditText videoInputEditText, @NonNull TextView videoInputFinishTextView,
      @NonNull ConstraintLayout videoPreviewConstraintLayout,
      @NonNull ImageView videoPreviewImageView, @NonNull View view48, @NonNull View view49,
      @NonNull View view50, @NonNull View view51) {
    this.rootView = rootView;
    this.addImageConstraintLayout = addImageConstraintLayout;
    this.addImageImageView = addImageImageView;
    this.addImageTextView = addImageTextView;
    this.addVideoConstraintLayout = addVideoConstraintLayout;
    this.addVideoImageView = addVideoImageView;
    this.addVideoInputConstraintLayout = addVideoInputConstraintLayout;
    this.addVideoTextView = addVideoTextView;
    this.backImageView = backImageView;
    this.bottomOptionsConstraintLayout = bottomOptionsConstraintLayout;
    this.clearVideoInputImageView = clearVideoInputImageView;
    this.contentEditText = contentEditText;
    this.copiedTextTextView = copiedTextTextView;
    this.imagePreviewConstraintLayout = imagePreviewConstraintLayout;
    this.imageView81 = imageView81;
    this.lockAddImageView = lockAddImageView;
    this.lockAddVideoView = lockAddVideoView;
    this.pasteCopiedTextConstraintLayout = pasteCopiedTextConstraintLayout;
    this.pasteCopiedTextTextView = pasteCopiedTextTextView;
    this.postTextView = postTextView;
    this.preview1Group = preview1Group;
    this.preview1ImageView = preview1ImageView;
    this.preview2Group = preview2Group;
    this.preview2ImageView = preview2ImageView;
    this.preview3Group = preview3Group;
    this.preview3ImageView = preview3ImageView;
    this.removePreview1ImageView = removePreview1ImageView;
    this.removePreview2ImageView = removePreview2ImageView;
    this.removePreview3ImageView = removePreview3ImageView;
    this.removeVideoImageView = removeVideoImageView;
    this.rootPostLinearLayout = rootPostLinearLayout;
    this.tagRecyclerView = tagRecyclerView;
    this.textView276 = textView276;
    this.textView37 = textView37;
    this.videoInputEditText = videoInputEditText;
    this.videoInputFinishTextView = videoInputFinishTextView;
    this.videoPreviewConstraintLayout = videoPreviewConstraintLayout;
    this.videoPreviewImageView = videoPreviewImageView;
    this.view48 = view48;
    this.view49 = view49;
    this.view50 = view50;
    this.view51 = view51;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root class
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
   * and are not applied; the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. The inflater then
    // returns this layout's own root rather than parent, which is what bind must receive. parent
    // is still used to build matching layout params for that root.
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException. The root keeps the layout params that were produced from parent during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if an id is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed order, and findViewById also matches
   * rootView itself. rootView must be a LinearLayout, or the root cast throws ClassCastException
   * once all earlier lookups succeed. Example: if the tree lacks post_textView but has every id
   * before it, id still holds R.id.post_textView at the break, and the exception message names
   * that resource.
   */
  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Every success path returns from inside this labeled block, so control reaches the code after
    // it only through a break, with id set to the view that failed.
    missingId: {
      id = R.id.add_image_constraintLayout;
      // findViewById is generic, so if a view with this id exists but is not a ConstraintLayout,
      // this assignment throws ClassCastException rather than reporting a missing view.
      ConstraintLayout addImageConstraintLayout = rootView.findViewById(id);
      if (addImageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.add_image_imageView;
      ImageView addImageImageView = rootView.findViewById(id);
      if (addImageImageView == null) {
        break missingId;
      }

      id = R.id.add_image_textView;
      TextView addImageTextView = rootView.findViewById(id);
      if (addImageTextView == null) {
        break missingId;
      }

      id = R.id.add_video_constraintLayout;
      ConstraintLayout addVideoConstraintLayout = rootView.findViewById(id);
      if (addVideoConstraintLayout == null) {
        break missingId;
      }

      id = R.id.add_video_imageView;
      ImageView addVideoImageView = rootView.findViewById(id);
      if (addVideoImageView == null) {
        break missingId;
      }

      id = R.id.add_video_input_constraintLayout;
      ConstraintLayout addVideoInputConstraintLayout = rootView.findViewById(id);
      if (addVideoInputConstraintLayout == null) {
        break missingId;
      }

      id = R.id.add_video_textView;
      TextView addVideoTextView = rootView.findViewById(id);
      if (addVideoTextView == null) {
        break missingId;
      }

      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.bottom_options_constraintLayout;
      ConstraintLayout bottomOptionsConstraintLayout = rootView.findViewById(id);
      if (bottomOptionsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.clear_video_input_imageView;
      ImageView clearVideoInputImageView = rootView.findViewById(id);
      if (clearVideoInputImageView == null) {
        break missingId;
      }

      id = R.id.content_editText;
      EditText contentEditText = rootView.findViewById(id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.copied_text_textView;
      TextView copiedTextTextView = rootView.findViewById(id);
      if (copiedTextTextView == null) {
        break missingId;
      }

      id = R.id.image_preview_constraintLayout;
      ConstraintLayout imagePreviewConstraintLayout = rootView.findViewById(id);
      if (imagePreviewConstraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView81;
      ImageView imageView81 = rootView.findViewById(id);
      if (imageView81 == null) {
        break missingId;
      }

      id = R.id.lock_add_image_view;
      // Any View subclass passes this lookup, so only the absence of the id makes it fail.
      View lockAddImageView = rootView.findViewById(id);
      if (lockAddImageView == null) {
        break missingId;
      }

      id = R.id.lock_add_video_view;
      View lockAddVideoView = rootView.findViewById(id);
      if (lockAddVideoView == null) {
        break missingId;
      }

      id = R.id.paste_copied_text_constraintLayout;
      ConstraintLayout pasteCopiedTextConstraintLayout = rootView.findViewById(id);
      if (pasteCopiedTextConstraintLayout == null) {
        break missingId;
      }

      id = R.id.paste_copied_text_textView;
      TextView pasteCopiedTextTextView = rootView.findViewById(id);
      if (pasteCopiedTextTextView == null) {
        break missingId;
      }

      id = R.id.post_textView;
      TextView postTextView = rootView.findViewById(id);
      if (postTextView == null) {
        break missingId;
      }

      id = R.id.preview1_group;
      Group preview1Group = rootView.findViewById(id);
      if (preview1Group == null) {
        break missingId;
      }

      id = R.id.preview1_imageView;
      ImageView preview1ImageView = rootView.findViewById(id);
      if (preview1ImageView == null) {
        break missingId;
      }

      id = R.id.preview2_group;
      Group preview2Group = rootView.findViewById(id);
      if (preview2Group == null) {
        break missingId;
      }

      id = R.id.preview2_imageView;
      ImageView preview2ImageView = rootView.findViewById(id);
      if (preview2ImageView == null) {
        break missingId;
      }

      id = R.id.preview3_group;
      Group preview3Group = rootView.findViewById(id);
      if (preview3Group == null) {
        break missingId;
      }

      id = R.id.preview3_imageView;
      ImageView preview3ImageView = rootView.findViewById(id);
      if (preview3ImageView == null) {
        break missingId;
      }

      id = R.id.remove_preview1_imageView;
      ImageView removePreview1ImageView = rootView.findViewById(id);
      if (removePreview1ImageView == null) {
        break missingId;
      }

      id = R.id.remove_preview2_imageView;
      ImageView removePreview2ImageView = rootView.findViewById(id);
      if (removePreview2ImageView == null) {
        break missingId;
      }

      id = R.id.remove_preview3_imageView;
      ImageView removePreview3ImageView = rootView.findViewById(id);
      if (removePreview3ImageView == null) {
        break missingId;
      }

      id = R.id.remove_video_imageView;
      ImageView removeVideoImageView = rootView.findViewById(id);
      if (removeVideoImageView == null) {
        break missingId;
      }

      // The root stands in for rootPostLinearLayout with no lookup, so this step cannot break out
      // of the block; only the cast can fail here.
      LinearLayout rootPostLinearLayout = (LinearLayout) rootView;

      id = R.id.tag_recyclerView;
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView276;
      TextView textView276 = rootView.findViewById(id);
      if (textView276 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = rootView.findViewById(id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.video_input_editText;
      EditText videoInputEditText = rootView.findViewById(id);
      if (videoInputEditText == null) {
        break missingId;
      }

      id = R.id.video_input_finish_textView;
      TextView videoInputFinishTextView = rootView.findViewById(id);
      if (videoInputFinishTextView == null) {
        break missingId;
      }

      id = R.id.video_preview_constraintLayout;
      ConstraintLayout videoPreviewConstraintLayout = rootView.findViewById(id);
      if (videoPreviewConstraintLayout == null) {
        break missingId;
      }

      id = R.id.video_preview_imageView;
      ImageView videoPreviewImageView = rootView.findViewById(id);
      if (videoPreviewImageView == null) {
        break missingId;
      }

      id = R.id.view48;
      View view48 = rootView.findViewById(id);
      if (view48 == null) {
        break missingId;
      }

      id = R.id.view49;
      View view49 = rootView.findViewById(id);
      if (view49 == null) {
        break missingId;
      }

      id = R.id.view50;
      View view50 = rootView.findViewById(id);
      if (view50 == null) {
        break missingId;
      }

      id = R.id.view51;
      View view51 = rootView.findViewById(id);
      if (view51 == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The arguments follow the constructor's
      // parameter order, and the root is cast again to supply rootView.
      return new ActivityPostBinding((LinearLayout) rootView, addImageConstraintLayout,
          addImageImageView, addImageTextView, addVideoConstraintLayout, addVideoImageView,
          addVideoInputConstraintLayout, addVideoTextView, backImageView,
          bottomOptionsConstraintLayout, clearVideoInputImageView, contentEditText,
          copiedTextTextView, imagePreviewConstraintLayout, imageView81, lockAddImageView,
          lockAddVideoView, pasteCopiedTextConstraintLayout, pasteCopiedTextTextView,
          postTextView, preview1Group, preview1ImageView, preview2Group, preview2ImageView,
          preview3Group, preview3ImageView, removePreview1ImageView, removePreview2ImageView,
          removePreview3ImageView, removeVideoImageView, rootPostLinearLayout, tagRecyclerView,
          textView276, textView37, videoInputEditText, videoInputFinishTextView,
          videoPreviewConstraintLayout, videoPreviewImageView, view48, view49, view50, view51);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message shows
    // a readable resource name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind and of both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
