/*
 * Wraps the inflated sticker folder icon layout: a FrameLayout root holding one ImageButton. The
 * inflate overloads inflate it unattached, optionally add it to the parent, then pass it to bind,
 * which builds the binding only when the button is found.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/** Binding for R.layout.layout_sticker_folder_icon: one sticker folder's button. */
public final class LayoutStickerFolderIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton imageButtonFolderIcon;

  private LayoutStickerFolderIconBinding(@NonNull FrameLayout rootView, @NonNull ImageButton imageButtonFolderIcon) {
    this.rootView = rootView;
    this.imageButtonFolderIcon = imageButtonFolderIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickerFolderIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickerFolderIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root rather than parent. An
    // attach request with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_sticker_folder_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickerFolderIconBinding bind(@NonNull View rootView) {
    // With a single view to find, the error names its id as fixed text instead of looking the name
    // up. A root that is not a FrameLayout throws ClassCastException at the cast below.
    ImageButton imageButtonFolderIcon = rootView.findViewById(R.id.imageButton_folderIcon);
    if (imageButtonFolderIcon == null) {
      throw new NullPointerException("Missing required view with ID: imageButton_folderIcon");
    }
    return new LayoutStickerFolderIconBinding((FrameLayout) rootView, imageButtonFolderIcon);
  }
}
