/*
 * Binds the fragment_bought_list layout, whose FrameLayout root holds an empty-state LinearLayout
 * and a list. inflate builds the tree and delegates to bind, which requires both views and throws
 * with the missing resource's name if either is absent.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class FragmentBoughtListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind looks this view up under the empty_media_layout id, so the layout must carry that id
   * whatever this field is called.
   */
  @NonNull
  public final LinearLayout emptyBoughtLayout;

  @NonNull
  public final RecyclerView mediaBoughtRecyclerView;

  private FragmentBoughtListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyBoughtLayout, @NonNull RecyclerView mediaBoughtRecyclerView) {
    this.rootView = rootView;
    this.emptyBoughtLayout = emptyBoughtLayout;
    this.mediaBoughtRecyclerView = mediaBoughtRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoughtListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoughtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout root; a non-null parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_bought_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoughtListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The empty layout is checked first, so if both views are missing, the message names
      // empty_media_layout.
      id = R.id.empty_media_layout;
      LinearLayout emptyBoughtLayout = rootView.findViewById(id);
      if (emptyBoughtLayout == null) {
        break missingId;
      }

      id = R.id.media_bought_RecyclerView;
      RecyclerView mediaBoughtRecyclerView = rootView.findViewById(id);
      if (mediaBoughtRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentBoughtListBinding((FrameLayout) rootView, emptyBoughtLayout,
          mediaBoughtRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
