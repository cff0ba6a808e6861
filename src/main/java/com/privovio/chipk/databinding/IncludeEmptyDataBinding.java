/*
 * Binds the include_empty_data layout, whose ConstraintLayout root holds one required TextView.
 * inflate builds the tree and hands its root to bind, which checks for the text view and throws
 * with the id's resource name if it is absent.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * 沒有數據
 */
public final class IncludeEmptyDataBinding implements ViewBinding {
  /**
   * The same object as noDataConstraintLayout; bind stores the root under both names.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noDataConstraintLayout;

  @NonNull
  public final TextView noDataTextView;

  private IncludeEmptyDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noDataConstraintLayout, @NonNull TextView noDataTextView) {
    this.rootView = rootView;
    this.noDataConstraintLayout = noDataConstraintLayout;
    this.noDataTextView = noDataTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_empty_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The container needs no lookup because it is the root itself. This cast is the only
      // requirement on the root, and a root of another type fails here with ClassCastException
      // rather than the missing-id message.
      ConstraintLayout noDataConstraintLayout = (ConstraintLayout) rootView;

      // The only place id is assigned, so the single break below always leaves it set before the
      // throw reads it.
      id = R.id.no_data_TextView;
      TextView noDataTextView = rootView.findViewById(id);
      if (noDataTextView == null) {
        break missingId;
      }

      return new IncludeEmptyDataBinding((ConstraintLayout) rootView, noDataConstraintLayout,
          noDataTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
