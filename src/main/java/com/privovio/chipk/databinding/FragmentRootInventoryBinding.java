/*
 * Gives the inventory screen typed access to its views: a CoordinatorLayout root, a
 * ConstraintLayout, a tab strip, a ViewPager and three floating action buttons. Both inflate
 * overloads end in bind, which casts the root and looks up each child by id once, passing them to
 * the private constructor in its parameter order. The binding keeps no other state and never
 * repeats a lookup, so each field is the view found at bind time.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.privovio.chipk.R;

/**
 * Binding for R.layout.fragment_root_inventory: the inventory tab's pager, its tabs and the floating menu.
 */
public final class FragmentRootInventoryBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot, whose covariant return type gives callers the
   * CoordinatorLayout without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton changeLayoutFab;

  @NonNull
  public final FloatingActionButton changePeriodFab;

  @NonNull
  public final FloatingActionButton changeSortFab;

  @NonNull
  public final ConstraintLayout rootInventoryConstraintLayout;

  @NonNull
  public final TabLayout rootInventoryTabLayout;

  @NonNull
  public final ViewPager rootInventoryViewPager;

  private FragmentRootInventoryBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton changeLayoutFab, @NonNull FloatingActionButton changePeriodFab, @NonNull FloatingActionButton changeSortFab, @NonNull ConstraintLayout rootInventoryConstraintLayout, @NonNull TabLayout rootInventoryTabLayout, @NonNull ViewPager rootInventoryViewPager) {
    this.rootView = rootView;
    this.changeLayoutFab = changeLayoutFab;
    this.changePeriodFab = changePeriodFab;
    this.changeSortFab = changeSortFab;
    this.rootInventoryConstraintLayout = rootInventoryConstraintLayout;
    this.rootInventoryTabLayout = rootInventoryTabLayout;
    this.rootInventoryViewPager = rootInventoryViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater ignores the root's layout_* attributes; the caller's
    // container supplies layout params when the root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRootInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than the
    // parent, which the cast in bind needs; the view is attached below only when asked.
    View root = inflater.inflate(R.layout.fragment_root_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootInventoryBinding bind(@NonNull View rootView) {
    return new FragmentRootInventoryBinding((CoordinatorLayout) rootView,
        rootView.findViewById(R.id.change_layout_fab),
        rootView.findViewById(R.id.change_period_fab),
        rootView.findViewById(R.id.change_sort_fab),
        rootView.findViewById(R.id.root_inventory_constraintLayout),
        rootView.findViewById(R.id.root_inventory_tabLayout),
        rootView.findViewById(R.id.root_inventory_viewPager));
  }
}
