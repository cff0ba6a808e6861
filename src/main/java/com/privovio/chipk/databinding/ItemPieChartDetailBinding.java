/*
 * Binds one pie legend row: a plain View named colorView and two text views under a LinearLayout
 * root; inflate builds the row and bind casts the root and passes the three lookups straight to
 * the constructor.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Binding for R.layout.item_pie_chart_detail: one slice of the assets pie (colour, stock, share).
 */
public final class ItemPieChartDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View-level properties such as its background can be set without
   * a cast.
   */
  @NonNull
  public final View colorView;

  @NonNull
  public final TextView proportionTextView;

  @NonNull
  public final TextView stockNameTextView;

  private ItemPieChartDetailBinding(@NonNull LinearLayout rootView, @NonNull View colorView,
      @NonNull TextView proportionTextView, @NonNull TextView stockNameTextView) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.proportionTextView = proportionTextView;
    this.stockNameTextView = stockNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPieChartDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPieChartDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pie_chart_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPieChartDetailBinding bind(@NonNull View rootView) {
    // Arguments follow the constructor's order. The two TextViews share a type, so swapping
    // proportion and stock name would compile and put each value in the other's view.
    return new ItemPieChartDetailBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.color_view),
        rootView.findViewById(R.id.proportion_textView),
        rootView.findViewById(R.id.stock_name_textView));
  }
}
