/*
 * Binds the report list layout, whose top view is a SwipeRefreshLayout: bind finds the
 * RecyclerView by id and reuses the root as the refresh layout, throwing if the list is missing.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.fragment_research_report: a pull-to-refresh list of reports.
 */
public final class FragmentResearchReportBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView reportRecyclerView;

  /**
   * Set from the root in the constructor rather than looked up, so it and getRoot return the same
   * SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout reportSwipeRefreshLayout;

  private FragmentResearchReportBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView reportRecyclerView) {
    this.rootView = rootView;
    this.reportRecyclerView = reportRecyclerView;
    this.reportSwipeRefreshLayout = rootView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResearchReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResearchReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root to parent afterwards, so
    // parent must be non-null then.
    View root = inflater.inflate(R.layout.fragment_research_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup is needed because the refresh layout is the root itself; a missing list throws
   * before any object is built.
   */
  @NonNull
  public static FragmentResearchReportBinding bind(@NonNull View rootView) {
    RecyclerView reportRecyclerView = rootView.findViewById(R.id.report_recyclerView);
    if (reportRecyclerView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.report_recyclerView)));
    }
    // The root must be a SwipeRefreshLayout for this cast to succeed.
    return new FragmentResearchReportBinding((SwipeRefreshLayout) rootView, reportRecyclerView);
  }
}
