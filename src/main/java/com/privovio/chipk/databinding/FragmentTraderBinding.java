/*
 * Holds typed references to the views of the fragment_trader layout, so callers read fields
 * instead of searching by id. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up 22 required views by id, in field order, and throws on the first
 * one that is absent. The constructor only stores what bind found, and no field changes
 * afterwards, so the binding stays valid for as long as its root view is kept.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.TraderChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding so getRoot can be handed to code that accepts any binding. The root type
 * is narrowed to CoordinatorLayout, and bind enforces this by casting.
 */
public final class FragmentTraderBinding implements ViewBinding {
  /**
   * The root of the inflated tree, exposed only through getRoot; it is the very view that bind
   * received.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout contentSwipeRefreshLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView employeeHoldingRateTextView;

  /**
   * The four guidelines are required like any other view, so a layout without one of them makes
   * bind throw, even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final TextView majorTraderChangeRateTextView;

  @NonNull
  public final LinearLayout majorTraderHoldingNumLinear;

  @NonNull
  public final TextView majorTraderHoldingRateTextView;

  @NonNull
  public final TabLayout majorTraderNumTabLayout;

  @NonNull
  public final TextView retailTraderHoldingRateTextView;

  @NonNull
  public final TabLayout retailTraderNumTabLayout;

  @NonNull
  public final AppBarLayout traderAppBarLayout;

  /**
   * The view with id trader_chart must be a TraderChart or a subclass, because bind assigns its
   * lookup result to this type.
   */
  @NonNull
  public final TraderChart traderChart;

  @NonNull
  public final TextView traderChartPricingTimeTextView;

  @NonNull
  public final RecyclerView traderDataRecyclerView;

  @NonNull
  public final ConstraintLayout traderDataTitleConstraint;

  @NonNull
  public final LinearLayout traderHoldingNumLinear;

  @NonNull
  public final LinearLayout traderLineLegendLinear;

  @NonNull
  public final TextView traderNoChartDataTextView;

  @NonNull
  public final TextView traderNoDataTextView;

  /**
   * Private, so bind is the only way in, and it passes only non-null views taken from the same
   * tree as rootView.
   */
  private FragmentTraderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout contentSwipeRefreshLayout, @NonNull TextView dateTextView,
      @NonNull TextView employeeHoldingRateTextView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull TextView majorTraderChangeRateTextView,
      @NonNull LinearLayout majorTraderHoldingNumLinear,
      @NonNull TextView majorTraderHoldingRateTextView, @NonNull TabLayout majorTraderNumTabLayout,
      @NonNull TextView retailTraderHoldingRateTextView,
      @NonNull TabLayout retailTraderNumTabLayout, @NonNull AppBarLayout traderAppBarLayout,
      @NonNull TraderChart traderChart, @NonNull TextView traderChartPricingTimeTextView,
      @NonNull RecyclerView traderDataRecyclerView,
      @NonNull ConstraintLayout traderDataTitleConstraint,
      @NonNull LinearLayout traderHoldingNumLinear, @NonNull LinearLayout traderLineLegendLinear,
      @NonNull TextView traderNoChartDataTextView, @NonNull TextView traderNoDataTextView) {
    // Plain stores with no checks here, because bind has already rejected every null.
    this.rootView = rootView;
    this.contentSwipeRefreshLayout = contentSwipeRefreshLayout;
    this.dateTextView = dateTextView;
    this.employeeHoldingRateTextView = employeeHoldingRateTextView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.majorTraderChangeRateTextView = majorTraderChangeRateTextView;
    this.majorTraderHoldingNumLinear = majorTraderHoldingNumLinear;
    this.majorTraderHoldingRateTextView = majorTraderHoldingRateTextView;
    this.majorTraderNumTabLayout = majorTraderNumTabLayout;
    this.retailTraderHoldingRateTextView = retailTraderHoldingRateTextView;
    this.retailTraderNumTabLayout = retailTraderNumTabLayout;
    this.traderAppBarLayout = traderAppBarLayout;
    this.traderChart = traderChart;
    this.traderChartPricingTimeTextView = traderChartPricingTimeTextView;
    this.traderDataRecyclerView = traderDataRecyclerView;
    this.traderDataTitleConstraint = traderDataTitleConstraint;
    this.traderHoldingNumLinear = traderHoldingNumLinear;
    this.traderLineLegendLinear = traderLineLegendLinear;
    this.traderNoChartDataTextView = traderNoChartDataTextView;
    this.traderNoDataTextView = traderNoDataTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout on every call.
    return rootView;
  }

  @NonNull
  public static FragmentTraderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes are not turned into LayoutParams
    // and the view stays detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTraderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams for it, and
    // attachToRoot is always false. With true, LayoutInflater would return the parent instead of
    // the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_trader, parent, false);
    // Attaches by hand after inflating, which adds root as the last child of parent, so parent
    // must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs whether or not the view was attached, and a missing id surfaces here as the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * Accepts any view whose tree was built from fragment_trader, including one inflated elsewhere.
   * rootView must itself be a CoordinatorLayout, because it is cast once all lookups have
   * succeeded.
   */
  @NonNull
  public static FragmentTraderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block keeps a single throw site: each failed lookup breaks out with id still set
    // to the id it tried. For example, if the layout lacks trader_chart, the first 14 lookups
    // succeed, id is R.id.trader_chart when the 15th returns null, and the message ends with that
    // id's resource name.
    missingId: {
      id = R.id.contentSwipeRefreshLayout;
      // findViewById returns the view itself or a descendant with this id, or null. Its generic
      // result is cast to the declared type here, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-id path.
      SwipeRefreshLayout contentSwipeRefreshLayout = rootView.findViewById(id);
      if (contentSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      // Ids are used exactly as declared in the layout, such as employee_holding_rate_textView,
      // while each field gets a camelCase name; only the R.id constant ties the two together.
      id = R.id.employee_holding_rate_textView;
      TextView employeeHoldingRateTextView = rootView.findViewById(id);
      if (employeeHoldingRateTextView == null) {
        break missingId;
      }

      // A layout without guideline1 stops the binding here, before any later view is checked.
      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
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

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.major_trader_change_rate_textView;
      TextView majorTraderChangeRateTextView = rootView.findViewById(id);
      if (majorTraderChangeRateTextView == null) {
        break missingId;
      }

      id = R.id.major_trader_holding_num_linear;
      LinearLayout majorTraderHoldingNumLinear = rootView.findViewById(id);
      if (majorTraderHoldingNumLinear == null) {
        break missingId;
      }

      id = R.id.major_trader_holding_rate_textView;
      TextView majorTraderHoldingRateTextView = rootView.findViewById(id);
      if (majorTraderHoldingRateTextView == null) {
        break missingId;
      }

      id = R.id.major_trader_num_tabLayout;
      TabLayout majorTraderNumTabLayout = rootView.findViewById(id);
      if (majorTraderNumTabLayout == null) {
        break missingId;
      }

      id = R.id.retail_trader_holding_rate_textView;
      TextView retailTraderHoldingRateTextView = rootView.findViewById(id);
      if (retailTraderHoldingRateTextView == null) {
        break missingId;
      }

      id = R.id.retail_trader_num_tabLayout;
      TabLayout retailTraderNumTabLayout = rootView.findViewById(id);
      if (retailTraderNumTabLayout == null) {
        break missingId;
      }

      id = R.id.trader_appBarLayout;
      AppBarLayout traderAppBarLayout = rootView.findViewById(id);
      if (traderAppBarLayout == null) {
        break missingId;
      }

      id = R.id.trader_chart;
      // The custom chart is found the same way as the framework views: by id, anywhere below
      // rootView.
      TraderChart traderChart = rootView.findViewById(id);
      if (traderChart == null) {
        break missingId;
      }

      id = R.id.trader_chart_pricing_time_textView;
      TextView traderChartPricingTimeTextView = rootView.findViewById(id);
      if (traderChartPricingTimeTextView == null) {
        break missingId;
      }

      // The capital R in trader_data_RecyclerView is part of the id and must match the layout's
      // spelling exactly.
      id = R.id.trader_data_RecyclerView;
      RecyclerView traderDataRecyclerView = rootView.findViewById(id);
      if (traderDataRecyclerView == null) {
        break missingId;
      }

      id = R.id.trader_data_title_constraint;
      ConstraintLayout traderDataTitleConstraint = rootView.findViewById(id);
      if (traderDataTitleConstraint == null) {
        break missingId;
      }

      id = R.id.trader_holding_num_linear;
      LinearLayout traderHoldingNumLinear = rootView.findViewById(id);
      if (traderHoldingNumLinear == null) {
        break missingId;
      }

      id = R.id.trader_line_legend_linear;
      LinearLayout traderLineLegendLinear = rootView.findViewById(id);
      if (traderLineLegendLinear == null) {
        break missingId;
      }

      id = R.id.trader_no_chart_data_textView;
      TextView traderNoChartDataTextView = rootView.findViewById(id);
      if (traderNoChartDataTextView == null) {
        break missingId;
      }

      id = R.id.trader_no_data_textView;
      TextView traderNoDataTextView = rootView.findViewById(id);
      if (traderNoDataTextView == null) {
        break missingId;
      }

      // Reached only when all 22 lookups were non-null. The cast of rootView happens here, after
      // the lookups, so a root of another type with every child present fails with
      // ClassCastException rather than the missing-id message.
      return new FragmentTraderBinding((CoordinatorLayout) rootView, contentSwipeRefreshLayout,
          dateTextView, employeeHoldingRateTextView, guideline1, guideline2, guideline3, guideline4,
          majorTraderChangeRateTextView, majorTraderHoldingNumLinear,
          majorTraderHoldingRateTextView, majorTraderNumTabLayout,
          retailTraderHoldingRateTextView, retailTraderNumTabLayout, traderAppBarLayout,
          traderChart, traderChartPricingTimeTextView, traderDataRecyclerView,
          traderDataTitleConstraint, traderHoldingNumLinear, traderLineLegendLinear,
          traderNoChartDataTextView, traderNoDataTextView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the exact layout id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly filled binding is never returned; every public field is either
    // set or the call fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
