/*
 * Binds the item_stock_tag layout, a LinearLayout root with a tag image and tag text, to typed
 * fields. inflate passes the inflated root to bind, which looks up the image and text by id and
 * reuses the root itself as tagLinearLayout. A missing id raises NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemStockTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tagImageView;

  /**
   * Refers to the same object as rootView, so tagLinearLayout and getRoot() are interchangeable.
   */
  @NonNull
  public final LinearLayout tagLinearLayout;

  @NonNull
  public final TextView tagTextView;

  private ItemStockTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView tagImageView,
      @NonNull LinearLayout tagLinearLayout, @NonNull TextView tagTextView) {
    this.rootView = rootView;
    this.tagImageView = tagImageView;
    this.tagLinearLayout = tagLinearLayout;
    this.tagTextView = tagTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stock_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockTagBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.tagImageView;
      ImageView tagImageView = rootView.findViewById(id);
      if (tagImageView == null) {
        break missingId;
      }

      // The root is cast here, between the two lookups, without any search or null check. If the
      // image is found but the root is not a LinearLayout, ClassCastException is thrown before
      // tagTextView is checked.
      LinearLayout tagLinearLayout = (LinearLayout) rootView;

      id = R.id.tagTextView;
      TextView tagTextView = rootView.findViewById(id);
      if (tagTextView == null) {
        break missingId;
      }

      return new ItemStockTagBinding((LinearLayout) rootView, tagImageView, tagLinearLayout,
          tagTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
