/*
 * Wraps the pick-strategy screen's CoordinatorLayout root and looks up five children: a button, a
 * floating action button, a LinearLayout, a tab strip and a ViewPager. The lookups run in the
 * private constructor, so bind only casts the root and delegates. Every path to a binding performs
 * them exactly once, right after the root is known.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.privovio.chipk.R;

/**
 * Binding for fragment_user_pick_strategy.
 */
public final class FragmentUserPickStrategyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonTeachChipkPickCondition;

  @NonNull
  public final FloatingActionButton checkPickStrategyFab;

  @NonNull
  public final LinearLayout layoutNoChipkPickCondition;

  @NonNull
  public final TabLayout userPickStrategyTabLayout;

  @NonNull
  public final ViewPager userPickStrategyViewpager;

  /**
   * Private, so bind is the only way in; the lookups below search the descendants of this root.
   */
  private FragmentUserPickStrategyBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    // Each field keeps whatever findViewById returns for its id under this root; the assignments
    // are independent, so their order does not matter.
    this.buttonTeachChipkPickCondition = rootView.findViewById(R.id.button_teach_chipk_pick_condition);
    this.checkPickStrategyFab = rootView.findViewById(R.id.check_pick_strategy_fab);
    this.layoutNoChipkPickCondition = rootView.findViewById(R.id.layout_no_chipk_pick_condition);
    this.userPickStrategyTabLayout = rootView.findViewById(R.id.user_pick_strategy_tabLayout);
    this.userPickStrategyViewpager = rootView.findViewById(R.id.user_pick_strategy_viewpager);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPickStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserPickStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_pick_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPickStrategyBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the view is not a CoordinatorLayout.
    return new FragmentUserPickStrategyBinding((CoordinatorLayout) rootView);
  }
}
