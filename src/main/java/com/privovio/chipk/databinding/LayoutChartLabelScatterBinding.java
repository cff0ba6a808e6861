package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A view binding used to inflate all views in the layout
 * {@link R.layout.layout_chart_label_scatter}.
 */
public final class LayoutChartLabelScatterBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   * @return The root view.
   */
  @NonNull
  @Override
  public TextView getRoot() { return rootView; }

  /**
   * The root is the only view in this layout; chartLabelTextView refers to this same TextView.
   */
  @NonNull
  private final TextView rootView;

  /**
   * The view with an ID of chart_label_textView
   */
  @NonNull
  public final TextView chartLabelTextView;

  private LayoutChartLabelScatterBinding(@NonNull TextView rootView,
      @NonNull TextView chartLabelTextView) {
    this.rootView = rootView;
    this.chartLabelTextView = chartLabelTextView;
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @return A new instance of this binding corresponding to {@link R.layout.layout_chart_label_scatter}.
   */
  @NonNull

  public static LayoutChartLabelScatterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @param parent The parent view of the inflated layout hierarchy.
   * @param attachToParent Controls whether the inflated layout is immediately attached to the given
   *  parent view.
   * @return A new instance of this binding corresponding to {@link R.layout.layout_chart_label_scatter}.
   */
  @NonNull

  public static LayoutChartLabelScatterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches when requested.
    View view = inflater.inflate(R.layout.layout_chart_label_scatter, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds the provided view hierarchy to this binding.
   *
   * @param rootView The root view of the hierarchy to bind to.
   * @return A new instance of this binding corresponding to the root
   *  view.
   */
  @NonNull

  public static LayoutChartLabelScatterBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path, so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // chart_label_textView is the root's own ID, so the root is cast instead of searched; a
    // non-TextView root throws ClassCastException.
    TextView chartLabelTextView = (TextView) rootView;
    return new LayoutChartLabelScatterBinding((TextView) rootView, chartLabelTextView);
  }
}
