/*
 * Binds the contribution layout rooted at a LinearLayout: inflate builds it, and bind resolves a
 * description image, a RecyclerView and a Material TabLayout in that order, throwing a
 * NullPointerException naming the first id it cannot find. Once built, the object only hands out
 * these views and the root.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.privovio.chipk.R;

/**
 * Binding for fragment_index_contribution (missing from the first commit, written like the generated ones).
 */
public final class FragmentIndexContributionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contributionDescriptionImageView;

  @NonNull
  public final RecyclerView contributionRecyclerView;

  /**
   * If the view under this id has another type, the implicit cast from findViewById in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TabLayout contributionTabLayout;

  private FragmentIndexContributionBinding(@NonNull LinearLayout rootView, @NonNull ImageView contributionDescriptionImageView, @NonNull RecyclerView contributionRecyclerView, @NonNull TabLayout contributionTabLayout) {
    this.rootView = rootView;
    this.contributionDescriptionImageView = contributionDescriptionImageView;
    this.contributionRecyclerView = contributionRecyclerView;
    this.contributionTabLayout = contributionTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexContributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching happens in the next step and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_index_contribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexContributionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed;
    // if the image and list are found but not the tabs, id equals R.id.contribution_tabLayout and
    // the message names that resource.
    missingId: {
      id = R.id.contribution_description_imageView;
      ImageView contributionDescriptionImageView = rootView.findViewById(id);
      if (contributionDescriptionImageView == null) {
        break missingId;
      }

      id = R.id.contribution_recyclerView;
      RecyclerView contributionRecyclerView = rootView.findViewById(id);
      if (contributionRecyclerView == null) {
        break missingId;
      }

      id = R.id.contribution_tabLayout;
      TabLayout contributionTabLayout = rootView.findViewById(id);
      if (contributionTabLayout == null) {
        break missingId;
      }

      // All three views are non-null here; the root must still be a LinearLayout for the cast to
      // pass.
      return new FragmentIndexContributionBinding((LinearLayout) rootView, contributionDescriptionImageView, contributionRecyclerView, contributionTabLayout);
    }
    // Reached only through a break; getResourceName turns the failing id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
