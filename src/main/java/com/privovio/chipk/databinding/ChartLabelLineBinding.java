/*
 * Wraps an inflated chart_label_line layout, whose root must be a LinearLayout, exposing two plain
 * Views and one TextView as final fields. The inflate overloads inflate and forward the root to
 * bind. bind resolves all three ids before the private constructor runs, so every field is
 * non-null.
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

public final class ChartLabelLineBinding implements ViewBinding {
  /**
   * Exposed only via getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts whatever widget class holds this id.
   */
  @NonNull
  public final View lineChartColorView1;

  @NonNull
  public final View lineChartColorView2;

  @NonNull
  public final TextView lineChartTitleTextView;

  /**
   * Only bind calls this, after its null checks; nothing is validated here.
   */
  private ChartLabelLineBinding(@NonNull LinearLayout rootView, @NonNull View lineChartColorView1,
      @NonNull View lineChartColorView2, @NonNull TextView lineChartTitleTextView) {
    this.rootView = rootView;
    this.lineChartColorView1 = lineChartColorView1;
    this.lineChartColorView2 = lineChartColorView2;
    this.lineChartTitleTextView = lineChartTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root receives no LayoutParams, so its layout_ attributes are ignored.
   */
  @NonNull
  public static ChartLabelLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, and parent just provides LayoutParams; when
   * attachToParent is true, addView needs a non-null parent.
   */
  @NonNull
  public static ChartLabelLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_label_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in order and the first miss ends the search. If lineChartColorView1 is absent,
   * the thrown message names it at once, and the other two ids are never looked up. The final cast
   * requires a LinearLayout root.
   */
  @NonNull
  public static ChartLabelLineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.lineChartColorView1;
      View lineChartColorView1 = rootView.findViewById(id);
      if (lineChartColorView1 == null) {
        break missingId;
      }

      id = R.id.lineChartColorView2;
      View lineChartColorView2 = rootView.findViewById(id);
      if (lineChartColorView2 == null) {
        break missingId;
      }

      id = R.id.lineChartTitleTextView;
      TextView lineChartTitleTextView = rootView.findViewById(id);
      if (lineChartTitleTextView == null) {
        break missingId;
      }

      return new ChartLabelLineBinding((LinearLayout) rootView, lineChartColorView1,
          lineChartColorView2, lineChartTitleTextView);
    }
    // The message carries the package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
