/*
 * Wraps a list item layout that has no bound children and keeps only its LinearLayout root;
 * inflate builds it and bind checks and casts it.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * A view binding class for the layout R.layout.item_empty_reply.
 */
public final class ItemEmptyReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemEmptyReplyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the inflater build layout params of the
    // parent's type, e.g. RecyclerView.LayoutParams for a RecyclerView, without adding the row.
    View root = inflater.inflate(R.layout.item_empty_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyReplyBinding bind(@NonNull View rootView) {
    // A null argument would pass the cast unnoticed, so it is rejected here with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemEmptyReplyBinding((LinearLayout) rootView);
  }
}
