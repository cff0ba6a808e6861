/*
 * Binds the activity_price_monitor layout to typed references. inflate builds the tree, and bind
 * resolves its five required children by id, wrapping the included title bar in its own
 * IncludeTitleBarBinding before building the instance. An absent id aborts with an exception
 * naming it.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.chipk.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityPriceMonitorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the stub as found at bind time. Once a ViewStub is inflated it removes itself from the
   * hierarchy, so this field then refers to a detached view, not the inflated content.
   */
  @NonNull
  public final ViewStub enableSettingNotificationViewStub;

  @NonNull
  public final TabLayout priceMonitorTabsTabLayout;

  @NonNull
  public final ViewPager2 priceMonitorViewPager2;

  /**
   * A nested binding for the included layout rather than a raw view, so the title bar's children
   * are reached through this field's own fields.
   */
  @NonNull
  public final IncludeTitleBarBinding titleInclude;

  @NonNull
  public final View view;

  private ActivityPriceMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub enableSettingNotificationViewStub,
      @NonNull TabLayout priceMonitorTabsTabLayout, @NonNull ViewPager2 priceMonitorViewPager2,
      @NonNull IncludeTitleBarBinding titleInclude, @NonNull View view) {
    this.rootView = rootView;
    this.enableSettingNotificationViewStub = enableSettingNotificationViewStub;
    this.priceMonitorTabsTabLayout = priceMonitorTabsTabLayout;
    this.priceMonitorViewPager2 = priceMonitorViewPager2;
    this.titleInclude = titleInclude;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPriceMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPriceMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root, then attaches
    // it manually; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_price_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPriceMonitorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.enableSettingNotificationViewStub;
      ViewStub enableSettingNotificationViewStub = rootView.findViewById(id);
      if (enableSettingNotificationViewStub == null) {
        break missingId;
      }

      id = R.id.priceMonitorTabsTabLayout;
      TabLayout priceMonitorTabsTabLayout = rootView.findViewById(id);
      if (priceMonitorTabsTabLayout == null) {
        break missingId;
      }

      id = R.id.priceMonitorViewPager2;
      ViewPager2 priceMonitorViewPager2 = rootView.findViewById(id);
      if (priceMonitorViewPager2 == null) {
        break missingId;
      }

      // The include's id is looked up as a view in the tree; if it is absent, the block is left
      // here before IncludeTitleBarBinding.bind runs.
      id = R.id.title_include;
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_titleInclude = IncludeTitleBarBinding.bind(titleInclude);

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has already succeeded.
      return new ActivityPriceMonitorBinding((ConstraintLayout) rootView,
          enableSettingNotificationViewStub, priceMonitorTabsTabLayout, priceMonitorViewPager2,
          binding_titleInclude, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
