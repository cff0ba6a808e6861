/*
 * Binds the realtime tab layout: inflate builds the tree and bind resolves thirteen required
 * children by id, among them two CheckBoxes, a TabLayout, a FragmentContainerView, two
 * RecyclerViews, an MPAndroidChart LineChart and BarChart, and the text labels named after those
 * charts. Lookups search the whole subtree of the root, so nested views are found too. The first
 * id not found ends binding with a NullPointerException that names it, so any returned object has
 * all fields set.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.fragment_realtime: the realtime tab's switches, day chart with its labels, bookmarks and their pages.
 */
public final class FragmentRealtimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView barChartMiddleLabelTextView;

  @NonNull
  public final TabLayout bookmarkTabLayout;

  /**
   * Only the container view is bound; whatever fragment it hosts is not reachable through this
   * object.
   */
  @NonNull
  public final FragmentContainerView dealFragmentContainerView;

  @NonNull
  public final TextView dealStatisticTextView;

  @NonNull
  public final RecyclerView groupPriceRecyclerView;

  /**
   * The CheckBoxes are plain view references; their checked state lives in the widgets, not in
   * this binding.
   */
  @NonNull
  public final CheckBox investorModeCheckBox;

  @NonNull
  public final TextView lineChartBottomLabelTextView;

  @NonNull
  public final TextView lineChartMiddleLabelTextView;

  /**
   * Chart classes come from MPAndroidChart, so the views under these ids must be those chart types
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LineChart lineChartRealtimeLineChart;

  @NonNull
  public final TextView lineChartTopLabelTextView;

  @NonNull
  public final CheckBox oddLotCheckBox;

  @NonNull
  public final RecyclerView unexecutedOrderRecyclerView;

  @NonNull
  public final BarChart volumeChartBarChart;

  /**
   * Fourteen parameters in the same order bind passes them; several share a type, so reordering
   * them compiles but wires the wrong views.
   */
  private FragmentRealtimeBinding(@NonNull LinearLayout rootView, @NonNull TextView barChartMiddleLabelTextView, @NonNull TabLayout bookmarkTabLayout, @NonNull FragmentContainerView dealFragmentContainerView, @NonNull TextView dealStatisticTextView, @NonNull RecyclerView groupPriceRecyclerView, @NonNull CheckBox investorModeCheckBox, @NonNull TextView lineChartBottomLabelTextView, @NonNull TextView lineChartMiddleLabelTextView, @NonNull LineChart lineChartRealtimeLineChart, @NonNull TextView lineChartTopLabelTextView, @NonNull CheckBox oddLotCheckBox, @NonNull RecyclerView unexecutedOrderRecyclerView, @NonNull BarChart volumeChartBarChart) {
    this.rootView = rootView;
    this.barChartMiddleLabelTextView = barChartMiddleLabelTextView;
    this.bookmarkTabLayout = bookmarkTabLayout;
    this.dealFragmentContainerView = dealFragmentContainerView;
    this.dealStatisticTextView = dealStatisticTextView;
    this.groupPriceRecyclerView = groupPriceRecyclerView;
    this.investorModeCheckBox = investorModeCheckBox;
    this.lineChartBottomLabelTextView = lineChartBottomLabelTextView;
    this.lineChartMiddleLabelTextView = lineChartMiddleLabelTextView;
    this.lineChartRealtimeLineChart = lineChartRealtimeLineChart;
    this.lineChartTopLabelTextView = lineChartTopLabelTextView;
    this.oddLotCheckBox = oddLotCheckBox;
    this.unexecutedOrderRecyclerView = unexecutedOrderRecyclerView;
    this.volumeChartBarChart = volumeChartBarChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRealtimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; pass attachToParent true only with a non-null parent,
    // since the root is then added to it directly.
    View root = inflater.inflate(R.layout.fragment_realtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealtimeBinding bind(@NonNull View rootView) {
    int id;
    // Same break-out pattern as the other bindings: id always holds the id of the lookup in
    // progress, so after a failed check it names the missing view.
    missingId: {
      id = R.id.bar_chart_middle_label_textView;
      TextView barChartMiddleLabelTextView = rootView.findViewById(id);
      if (barChartMiddleLabelTextView == null) {
        break missingId;
      }

      id = R.id.bookmark_tabLayout;
      TabLayout bookmarkTabLayout = rootView.findViewById(id);
      if (bookmarkTabLayout == null) {
        break missingId;
      }

      // If this id is absent, binding fails here before any of the later lookups run.
      id = R.id.deal_fragmentContainerView;
      FragmentContainerView dealFragmentContainerView = rootView.findViewById(id);
      if (dealFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.deal_statistic_textView;
      TextView dealStatisticTextView = rootView.findViewById(id);
      if (dealStatisticTextView == null) {
        break missingId;
      }

      id = R.id.group_price_recyclerView;
      RecyclerView groupPriceRecyclerView = rootView.findViewById(id);
      if (groupPriceRecyclerView == null) {
        break missingId;
      }

      id = R.id.investor_mode_checkBox;
      CheckBox investorModeCheckBox = rootView.findViewById(id);
      if (investorModeCheckBox == null) {
        break missingId;
      }

      id = R.id.line_chart_bottom_label_textView;
      TextView lineChartBottomLabelTextView = rootView.findViewById(id);
      if (lineChartBottomLabelTextView == null) {
        break missingId;
      }

      id = R.id.line_chart_middle_label_textView;
      TextView lineChartMiddleLabelTextView = rootView.findViewById(id);
      if (lineChartMiddleLabelTextView == null) {
        break missingId;
      }

      id = R.id.line_chart_realtime_lineChart;
      LineChart lineChartRealtimeLineChart = rootView.findViewById(id);
      if (lineChartRealtimeLineChart == null) {
        break missingId;
      }

      id = R.id.line_chart_top_label_textView;
      TextView lineChartTopLabelTextView = rootView.findViewById(id);
      if (lineChartTopLabelTextView == null) {
        break missingId;
      }

      id = R.id.odd_lot_checkBox;
      CheckBox oddLotCheckBox = rootView.findViewById(id);
      if (oddLotCheckBox == null) {
        break missingId;
      }

      id = R.id.unexecuted_order_recyclerView;
      RecyclerView unexecutedOrderRecyclerView = rootView.findViewById(id);
      if (unexecutedOrderRecyclerView == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means none of the thirteen was null.
      id = R.id.volume_chart_barChart;
      BarChart volumeChartBarChart = rootView.findViewById(id);
      if (volumeChartBarChart == null) {
        break missingId;
      }

      // Root cast to LinearLayout; a different top view type throws ClassCastException even after
      // all lookups pass.
      return new FragmentRealtimeBinding((LinearLayout) rootView, barChartMiddleLabelTextView, bookmarkTabLayout, dealFragmentContainerView, dealStatisticTextView, groupPriceRecyclerView, investorModeCheckBox, lineChartBottomLabelTextView, lineChartMiddleLabelTextView, lineChartRealtimeLineChart, lineChartTopLabelTextView, oddLotCheckBox, unexecutedOrderRecyclerView, volumeChartBarChart);
    }
    // When odd_lot_checkBox is absent but the ten ids checked before it exist, id is
    // R.id.odd_lot_checkBox here and the message ends with its package:id/odd_lot_checkBox name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
