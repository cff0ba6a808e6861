/*
 * Holds direct references to the required views of the fragment_assets_distributed layout, so
 * callers can reach them without repeated lookups. Instances come only from inflate or bind.
 * inflate builds the view tree and hands its root to bind, which finds each id in turn and passes
 * the views to the private constructor. If any id is not found, bind throws instead of returning a
 * partly filled binding. Every field is final and points at a view inside the tree returned by
 * getRoot, so the binding should not outlive that tree.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.mainpage.inventory.distributed.AssetsDistributedPieChart;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentAssetsDistributedBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot; bind stores the same object in
   * contentConstraintLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout amountFrameLayout;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This field uses the project's own chart class, so the view under assets_pieChart must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AssetsDistributedPieChart assetsPieChart;

  @NonNull
  public final TextView brokerTextView;

  @NonNull
  public final TextView chartTitleTextView;

  @NonNull
  public final ConstraintLayout constraintLayout17;

  /**
   * This is the root itself, not a descendant: bind casts rootView instead of searching for an id,
   * so this field and getRoot return the same object.
   */
  @NonNull
  public final CoordinatorLayout contentConstraintLayout;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final SwipeRefreshLayout contentSwipeRefreshLayout;

  @NonNull
  public final TextView emptyTextView;

  /**
   * Guidelines only position other views and draw nothing, yet bind still treats each one as
   * required.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final FrameLayout inventoryStockFrameLayout;

  @NonNull
  public final TextView inventoryStockTextView;

  @NonNull
  public final FrameLayout marketValueDollarFrameLayout;

  @NonNull
  public final TextView marketValueDollarTextView;

  @NonNull
  public final RecyclerView pieChartDetailRecyclerView;

  @NonNull
  public final FrameLayout proportionFrameLayout;

  @NonNull
  public final TextView proportionTextView;

  @NonNull
  public final ConstraintLayout syncConstraintLayout;

  @NonNull
  public final TextView syncTextView;

  @NonNull
  public final TextView syncTimeTextView;

  /**
   * Unlike the other text fields, this one is typed as AppCompatTextView, so the layout element
   * must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView totalMarketValueTextView;

  /**
   * The constructor is private so that every instance comes from bind, after every argument has
   * been found non-null in one view tree.
   */
  private FragmentAssetsDistributedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout amountFrameLayout, @NonNull TextView amountTextView,
      @NonNull AppBarLayout appBarLayout, @NonNull AssetsDistributedPieChart assetsPieChart,
      @NonNull TextView brokerTextView, @NonNull TextView chartTitleTextView,
      @NonNull ConstraintLayout constraintLayout17,
      @NonNull CoordinatorLayout contentConstraintLayout, @NonNull RecyclerView contentRecyclerView,
      @NonNull SwipeRefreshLayout contentSwipeRefreshLayout, @NonNull TextView emptyTextView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline10, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull ConstraintLayout headerConstraintLayout,
      @NonNull FrameLayout inventoryStockFrameLayout, @NonNull TextView inventoryStockTextView,
      @NonNull FrameLayout marketValueDollarFrameLayout, @NonNull TextView marketValueDollarTextView,
      @NonNull RecyclerView pieChartDetailRecyclerView, @NonNull FrameLayout proportionFrameLayout,
      @NonNull TextView proportionTextView, @NonNull ConstraintLayout syncConstraintLayout,
      @NonNull TextView syncTextView, @NonNull TextView syncTimeTextView,
      @NonNull AppCompatTextView totalMarketValueTextView) {
    this.rootView = rootView;
    this.amountFrameLayout = amountFrameLayout;
    this.amountTextView = amountTextView;
    this.appBarLayout = appBarLayout;
    this.assetsPieChart = assetsPieChart;
    this.brokerTextView = brokerTextView;
    this.chartTitleTextView = chartTitleTextView;
    this.constraintLayout17 = constraintLayout17;
    this.contentConstraintLayout = contentConstraintLayout;
    this.contentRecyclerView = contentRecyclerView;
    this.contentSwipeRefreshLayout = contentSwipeRefreshLayout;
    this.emptyTextView = emptyTextView;
    this.guideline1 = guideline1;
    this.guideline10 = guideline10;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.headerConstraintLayout = headerConstraintLayout;
    this.inventoryStockFrameLayout = inventoryStockFrameLayout;
    this.inventoryStockTextView = inventoryStockTextView;
    this.marketValueDollarFrameLayout = marketValueDollarFrameLayout;
    this.marketValueDollarTextView = marketValueDollarTextView;
    this.pieChartDetailRecyclerView = pieChartDetailRecyclerView;
    this.proportionFrameLayout = proportionFrameLayout;
    this.proportionTextView = proportionTextView;
    this.syncConstraintLayout = syncConstraintLayout;
    this.syncTextView = syncTextView;
    this.syncTimeTextView = syncTimeTextView;
    this.totalMarketValueTextView = totalMarketValueTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetsDistributedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's layout_
    // attributes are dropped and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetsDistributedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout root rather than the parent. The
    // parent, if given, only supplies matching LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_assets_distributed, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetsDistributedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.amount_frameLayout;
      // findViewById checks rootView and its descendants, and returns null when no view carries
      // the id.
      FrameLayout amountFrameLayout = rootView.findViewById(id);
      if (amountFrameLayout == null) {
        break missingId;
      }

      // Each step stores its id before the lookup, so a break reports the exact view that failed.
      // Checks run in this fixed order, so if both amount_textView and sync_textView are missing,
      // only amount_textView is named.
      id = R.id.amount_textView;
      TextView amountTextView = rootView.findViewById(id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.assets_pieChart;
      AssetsDistributedPieChart assetsPieChart = rootView.findViewById(id);
      if (assetsPieChart == null) {
        break missingId;
      }

      id = R.id.broker_textView;
      TextView brokerTextView = rootView.findViewById(id);
      if (brokerTextView == null) {
        break missingId;
      }

      id = R.id.chart_title_textView;
      TextView chartTitleTextView = rootView.findViewById(id);
      if (chartTitleTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout17;
      ConstraintLayout constraintLayout17 = rootView.findViewById(id);
      if (constraintLayout17 == null) {
        break missingId;
      }

      // This cast has no null check; a root that is not a CoordinatorLayout throws
      // ClassCastException here, before any later id is checked.
      CoordinatorLayout contentConstraintLayout = (CoordinatorLayout) rootView;

      id = R.id.content_RecyclerView;
      RecyclerView contentRecyclerView = rootView.findViewById(id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_SwipeRefreshLayout;
      SwipeRefreshLayout contentSwipeRefreshLayout = rootView.findViewById(id);
      if (contentSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_textView;
      TextView emptyTextView = rootView.findViewById(id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = rootView.findViewById(id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.header_constraintLayout;
      ConstraintLayout headerConstraintLayout = rootView.findViewById(id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.inventory_stock_frameLayout;
      FrameLayout inventoryStockFrameLayout = rootView.findViewById(id);
      if (inventoryStockFrameLayout == null) {
        break missingId;
      }

      id = R.id.inventory_stock_textView;
      TextView inventoryStockTextView = rootView.findViewById(id);
      if (inventoryStockTextView == null) {
        break missingId;
      }

      id = R.id.market_value_dollar_frameLayout;
      FrameLayout marketValueDollarFrameLayout = rootView.findViewById(id);
      if (marketValueDollarFrameLayout == null) {
        break missingId;
      }

      id = R.id.market_value_dollar_textView;
      TextView marketValueDollarTextView = rootView.findViewById(id);
      if (marketValueDollarTextView == null) {
        break missingId;
      }

      // This is a second list separate from content_RecyclerView, and it gets its own id check.
      id = R.id.pie_chart_detail_recyclerView;
      RecyclerView pieChartDetailRecyclerView = rootView.findViewById(id);
      if (pieChartDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.proportion_frameLayout;
      FrameLayout proportionFrameLayout = rootView.findViewById(id);
      if (proportionFrameLayout == null) {
        break missingId;
      }

      id = R.id.proportion_textView;
      TextView proportionTextView = rootView.findViewById(id);
      if (proportionTextView == null) {
        break missingId;
      }

      id = R.id.sync_constraintLayout;
      ConstraintLayout syncConstraintLayout = rootView.findViewById(id);
      if (syncConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sync_textView;
      TextView syncTextView = rootView.findViewById(id);
      if (syncTextView == null) {
        break missingId;
      }

      id = R.id.sync_time_textView;
      TextView syncTimeTextView = rootView.findViewById(id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      // This is the last required lookup; passing it means every view was found, and construction
      // follows.
      id = R.id.total_market_value_textView;
      AppCompatTextView totalMarketValueTextView = rootView.findViewById(id);
      if (totalMarketValueTextView == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object already held as
      // contentConstraintLayout.
      return new FragmentAssetsDistributedBinding((CoordinatorLayout) rootView, amountFrameLayout,
          amountTextView, appBarLayout, assetsPieChart, brokerTextView, chartTitleTextView,
          constraintLayout17, contentConstraintLayout, contentRecyclerView, contentSwipeRefreshLayout,
          emptyTextView, guideline1, guideline10, guideline2, guideline3, headerConstraintLayout,
          inventoryStockFrameLayout, inventoryStockTextView, marketValueDollarFrameLayout,
          marketValueDollarTextView, pieChartDetailRecyclerView, proportionFrameLayout,
          proportionTextView, syncConstraintLayout, syncTextView, syncTimeTextView,
          totalMarketValueTextView);
    }
    // getResourceName turns the numeric id held in id into its full package:type/entry name, so
    // the message names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception instead of a null result, and no binding object is created on this
    // path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
