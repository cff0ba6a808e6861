/*
 * Binds the include_image_preview layout: three required ImageViews inside a ConstraintLayout
 * root, which also serves as the container field. bind looks them up in the order one, two, three
 * and throws on the first missing one with its resource name. Only after that does it cast the
 * root. inflate builds the tree and defers to bind.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * 顯示圖片[imagePreviewContainerConstraintLayout]
 */
public final class IncludeImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three previews are separate fields, not a list. Adding a fourth image needs a new id,
   * field, lookup and constructor argument.
   */
  @NonNull
  public final ImageView imagePreview1ImageView;

  @NonNull
  public final ImageView imagePreview2ImageView;

  @NonNull
  public final ImageView imagePreview3ImageView;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout imagePreviewContainerConstraintLayout;

  private IncludeImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePreview1ImageView, @NonNull ImageView imagePreview2ImageView,
      @NonNull ImageView imagePreview3ImageView,
      @NonNull ConstraintLayout imagePreviewContainerConstraintLayout) {
    this.rootView = rootView;
    this.imagePreview1ImageView = imagePreview1ImageView;
    this.imagePreview2ImageView = imagePreview2ImageView;
    this.imagePreview3ImageView = imagePreview3ImageView;
    this.imagePreviewContainerConstraintLayout = imagePreviewContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. Attaching, when asked, is done
    // below with addView so that bind receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.include_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeImagePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imagePreview1ImageView;
      ImageView imagePreview1ImageView = rootView.findViewById(id);
      if (imagePreview1ImageView == null) {
        break missingId;
      }

      id = R.id.imagePreview2ImageView;
      ImageView imagePreview2ImageView = rootView.findViewById(id);
      if (imagePreview2ImageView == null) {
        break missingId;
      }

      // Lookups run in numeric order, so if both 2 and 3 are missing, the message names
      // imagePreview2ImageView, the first failure.
      id = R.id.imagePreview3ImageView;
      ImageView imagePreview3ImageView = rootView.findViewById(id);
      if (imagePreview3ImageView == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a wrong root type is found only once every
      // image is present.
      ConstraintLayout imagePreviewContainerConstraintLayout = (ConstraintLayout) rootView;

      return new IncludeImagePreviewBinding((ConstraintLayout) rootView, imagePreview1ImageView,
          imagePreview2ImageView, imagePreview3ImageView, imagePreviewContainerConstraintLayout);
    }
    // Converts the failed integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
