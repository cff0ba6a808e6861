/*
 * Wraps an inflated chart_label_bar layout, whose root must be a LinearLayout, exposing two plain
 * Views and one TextView as final fields. The inflate overloads inflate the layout and pass the
 * root to bind. bind resolves all three ids before it constructs the object.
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

public final class ChartLabelBarBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget class carrying this id is accepted without a cast failure.
   */
  @NonNull
  public final View barChartColor1View;

  @NonNull
  public final View barChartColor2View;

  @NonNull
  public final TextView barChartTitleTextView;

  /**
   * Private; bind is the sole caller and has already rejected nulls.
   */
  private ChartLabelBarBinding(@NonNull LinearLayout rootView, @NonNull View barChartColor1View,
      @NonNull View barChartColor2View, @NonNull TextView barChartTitleTextView) {
    this.rootView = rootView;
    this.barChartColor1View = barChartColor1View;
    this.barChartColor2View = barChartColor2View;
    this.barChartTitleTextView = barChartTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root's layout_ attributes get no LayoutParams to apply to.
   */
  @NonNull
  public static ChartLabelBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so parent only supplies LayoutParams, and attaching is done by
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ChartLabelBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_label_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id with no match under rootView. If bar_chart_color2_view is missing, the
   * first lookup succeeds, and the error names bar_chart_color2_view without searching for the
   * title view. The root must be a LinearLayout for the final cast.
   */
  @NonNull
  public static ChartLabelBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.bar_chart_color1_view;
      View barChartColor1View = rootView.findViewById(id);
      if (barChartColor1View == null) {
        break missingId;
      }

      id = R.id.bar_chart_color2_view;
      View barChartColor2View = rootView.findViewById(id);
      if (barChartColor2View == null) {
        break missingId;
      }

      id = R.id.bar_chart_title_textView;
      TextView barChartTitleTextView = rootView.findViewById(id);
      if (barChartTitleTextView == null) {
        break missingId;
      }

      return new ChartLabelBarBinding((LinearLayout) rootView, barChartColor1View,
          barChartColor2View, barChartTitleTextView);
    }
    // getResourceName gives the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
