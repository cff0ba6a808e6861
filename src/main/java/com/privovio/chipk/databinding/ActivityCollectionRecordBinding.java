/*
 * Binds the three views of the collection record layout (a close image, a tab row and a
 * ViewPager2) to typed fields. The inflate overloads inflate the layout and hand its root to bind.
 * bind looks up each view, throws on the first one that is absent, and only then builds the
 * instance, so every field is non-null.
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
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.activity_collection_record: the award record's close button, tabs and pages.
 */
public final class ActivityCollectionRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TabLayout recordTabLayout;

  @NonNull
  public final ViewPager2 recordViewPager2;

  /**
   * Private; only bind constructs an instance, after all three views are found.
   */
  private ActivityCollectionRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImageView, @NonNull TabLayout recordTabLayout, @NonNull ViewPager2 recordViewPager2) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.recordTabLayout = recordTabLayout;
    this.recordViewPager2 = recordViewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done here, so bind always works on
    // the same root either way.
    View root = inflater.inflate(R.layout.activity_collection_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionRecordBinding bind(@NonNull View rootView) {
    ImageView closeImageView = rootView.findViewById(R.id.close_imageView);
    // The checks run in field order and stop at the first gap. For example, an absent
    // close_imageView is reported even if the tab layout is absent too. The message carries the
    // resource name from getResourceName.
    if (closeImageView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.close_imageView)));
    }
    TabLayout recordTabLayout = rootView.findViewById(R.id.record_tabLayout);
    if (recordTabLayout == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.record_tabLayout)));
    }
    ViewPager2 recordViewPager2 = rootView.findViewById(R.id.record_viewPager2);
    if (recordViewPager2 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.record_viewPager2)));
    }
    // The root cast throws ClassCastException unless the layout's root is a ConstraintLayout.
    return new ActivityCollectionRecordBinding((ConstraintLayout) rootView, closeImageView, recordTabLayout, recordViewPager2);
  }
}
