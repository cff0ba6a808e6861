/*
 * Binds the fragment_detail_industry_dashboard layout by inflating it, or taking an existing tree,
 * and looking up its two FrameLayout ids in order. bind throws a NullPointerException naming the
 * first id it cannot find. Otherwise it returns an object holding the LinearLayout root and both
 * frames.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Both public fields are non-null in any instance, because bind checks each before calling the
 * constructor.
 */
public final class FragmentDetailIndustryDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout industryCompositeContainerFrameLayout;

  @NonNull
  public final FrameLayout industrySummaryContainerFrameLayout;

  private FragmentDetailIndustryDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout industryCompositeContainerFrameLayout,
      @NonNull FrameLayout industrySummaryContainerFrameLayout) {
    this.rootView = rootView;
    this.industryCompositeContainerFrameLayout = industryCompositeContainerFrameLayout;
    this.industrySummaryContainerFrameLayout = industrySummaryContainerFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailIndustryDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailIndustryDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, not the parent. Attachment is then
    // done by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detail_industry_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailIndustryDashboardBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id set to that lookup. So if both frames are
    // absent, only industryCompositeContainerFrameLayout is named.
    missingId: {
      id = R.id.industryCompositeContainerFrameLayout;
      FrameLayout industryCompositeContainerFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (industryCompositeContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.industrySummaryContainerFrameLayout;
      FrameLayout industrySummaryContainerFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (industrySummaryContainerFrameLayout == null) {
        break missingId;
      }

      // The LinearLayout cast of rootView happens after both lookups, so a root of another class
      // throws ClassCastException only once both frames have been found.
      return new FragmentDetailIndustryDashboardBinding((LinearLayout) rootView,
          industryCompositeContainerFrameLayout, industrySummaryContainerFrameLayout);
    }
    // Turns the failing integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
