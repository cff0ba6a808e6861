/*
 * Gives typed, non-null references to the four views of the activity_root_edit_custom_group
 * layout, whose root must be a ConstraintLayout. inflate builds the tree and passes its root to
 * bind. bind looks up the four ids in a fixed order, throws on the first one absent, and otherwise
 * builds the binding through the private constructor.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityRootEditCustomGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final FrameLayout containerFrameLayout;

  @NonNull
  public final TabLayout editCustomGroupTabLayout;

  @NonNull
  public final ConstraintLayout editCustomGroupTopConstraintLayout;

  private ActivityRootEditCustomGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull FrameLayout containerFrameLayout,
      @NonNull TabLayout editCustomGroupTabLayout,
      @NonNull ConstraintLayout editCustomGroupTopConstraintLayout) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.containerFrameLayout = containerFrameLayout;
    this.editCustomGroupTabLayout = editCustomGroupTabLayout;
    this.editCustomGroupTopConstraintLayout = editCustomGroupTopConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootEditCustomGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootEditCustomGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, the tree bind must
    // search; parent only supplies layout params here and is attached by hand below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_root_edit_custom_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootEditCustomGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: with only edit_custom_group_tabLayout absent, the first two lookups pass, the
      // third breaks with id set to that id, and the fourth is never tried.
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.container_frameLayout;
      FrameLayout containerFrameLayout = rootView.findViewById(id);
      if (containerFrameLayout == null) {
        break missingId;
      }

      id = R.id.edit_custom_group_tabLayout;
      TabLayout editCustomGroupTabLayout = rootView.findViewById(id);
      if (editCustomGroupTabLayout == null) {
        break missingId;
      }

      id = R.id.edit_custom_group_top_constraintLayout;
      ConstraintLayout editCustomGroupTopConstraintLayout = rootView.findViewById(id);
      if (editCustomGroupTopConstraintLayout == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityRootEditCustomGroupBinding((ConstraintLayout) rootView, backImageView,
          containerFrameLayout, editCustomGroupTabLayout, editCustomGroupTopConstraintLayout);
    }
    // id is the first failing lookup, reported by its full resource name rather than its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
