/*
 * Holds the close button and the seven RecyclerViews of the dawn report layout as typed fields.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks up every view
 * and hands them all to the private constructor in one expression.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Binding for R.layout.activity_dawn_report, the morning report's sections.
 */
public final class ActivityDawnReportBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView closeImageView;
  @NonNull public final RecyclerView chipChangeRecyclerView;
  @NonNull public final RecyclerView newsAsiaIndexRecyclerView;
  @NonNull public final RecyclerView newsEuropeanIndexRecyclerView;
  @NonNull public final RecyclerView newsTaiwanIndexRecyclerView;
  @NonNull public final RecyclerView newsUsaIndexRecyclerView;
  @NonNull public final RecyclerView strongStocksRecyclerView;
  @NonNull public final RecyclerView weakStocksRecyclerView;

  /**
   * Takes the views by position. Seven parameters share the RecyclerView type, so bind's arguments
   * must follow this order exactly: a swap still compiles but fills the wrong field.
   */
  private ActivityDawnReportBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImageView, @NonNull RecyclerView chipChangeRecyclerView, @NonNull RecyclerView newsAsiaIndexRecyclerView, @NonNull RecyclerView newsEuropeanIndexRecyclerView, @NonNull RecyclerView newsTaiwanIndexRecyclerView, @NonNull RecyclerView newsUsaIndexRecyclerView, @NonNull RecyclerView strongStocksRecyclerView, @NonNull RecyclerView weakStocksRecyclerView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.chipChangeRecyclerView = chipChangeRecyclerView;
    this.newsAsiaIndexRecyclerView = newsAsiaIndexRecyclerView;
    this.newsEuropeanIndexRecyclerView = newsEuropeanIndexRecyclerView;
    this.newsTaiwanIndexRecyclerView = newsTaiwanIndexRecyclerView;
    this.newsUsaIndexRecyclerView = newsUsaIndexRecyclerView;
    this.strongStocksRecyclerView = strongStocksRecyclerView;
    this.weakStocksRecyclerView = weakStocksRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDawnReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDawnReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for its layout params but attached by hand, so bind runs on the
    // root after any attach.
    View root = inflater.inflate(R.layout.activity_dawn_report, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDawnReportBinding bind(@NonNull View rootView) {
    // The arguments follow the constructor's order: the close image, the chip change list, the
    // four index lists (asia, european, taiwan, usa) and then the strong and weak stock lists. The
    // cast needs the layout's root to be a LinearLayout.
    return new ActivityDawnReportBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.close_imageView),
        rootView.findViewById(R.id.chip_change_recyclerView),
        rootView.findViewById(R.id.news_asia_index_recyclerView),
        rootView.findViewById(R.id.news_european_index_recyclerView),
        rootView.findViewById(R.id.news_taiwan_index_recyclerView),
        rootView.findViewById(R.id.news_usa_index_recyclerView),
        rootView.findViewById(R.id.strong_stocks_recyclerView),
        rootView.findViewById(R.id.weak_stocks_recyclerView));
  }
}
