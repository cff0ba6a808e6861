/*
 * Wraps the layout listing a user's picked stocks: four header buttons with their labels, the
 * stock list, a progress bar, an empty-content panel and a holder for the sort hint snackbar.
 * Unlike the neighbouring bindings, every lookup happens in the constructor, and each field keeps
 * whatever findViewById returns for its id under the root. The inflate overloads inflate
 * unattached, optionally add the root to the parent, and end in bind, which only casts the root
 * and constructs.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Binding for layout_user_pick_all_content: four sortable column headers over the stock list.
 */
public final class LayoutUserPickAllContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyContentLinearLayout;

  @NonNull
  public final ProgressBar recommendStockProgressBar;

  @NonNull
  public final CoordinatorLayout sortHintSnackbarCoordinatorLayout;

  @NonNull
  public final TextView sortableHeader1TextView;

  @NonNull
  public final TextView sortableHeader2TextView;

  @NonNull
  public final TextView sortableHeader3TextView;

  @NonNull
  public final TextView sortableHeader4TextView;

  @NonNull
  public final FrameLayout sortableHeaderButton1FrameLayout;

  @NonNull
  public final FrameLayout sortableHeaderButton2FrameLayout;

  @NonNull
  public final FrameLayout sortableHeaderButton3FrameLayout;

  @NonNull
  public final FrameLayout sortableHeaderButton4FrameLayout;

  @NonNull
  public final RecyclerView userPickStockContentRecyclerView;

  /**
   * Looks every view up itself from the root by the layout's ids, so the binding is built in one
   * step from the root alone. findViewById searches the root and all of its descendants.
   */
  private LayoutUserPickAllContentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.emptyContentLinearLayout = rootView.findViewById(R.id.empty_content_linearLayout);
    this.recommendStockProgressBar = rootView.findViewById(R.id.recommend_stock_progressBar);
    this.sortHintSnackbarCoordinatorLayout = rootView.findViewById(R.id.sort_hint_snackbar_coordinatorLayout);
    this.sortableHeader1TextView = rootView.findViewById(R.id.sortable_header1_textView);
    this.sortableHeader2TextView = rootView.findViewById(R.id.sortable_header2_textView);
    this.sortableHeader3TextView = rootView.findViewById(R.id.sortable_header3_textView);
    this.sortableHeader4TextView = rootView.findViewById(R.id.sortable_header4_textView);
    this.sortableHeaderButton1FrameLayout = rootView.findViewById(R.id.sortable_header_button1_frameLayout);
    this.sortableHeaderButton2FrameLayout = rootView.findViewById(R.id.sortable_header_button2_frameLayout);
    this.sortableHeaderButton3FrameLayout = rootView.findViewById(R.id.sortable_header_button3_frameLayout);
    this.sortableHeaderButton4FrameLayout = rootView.findViewById(R.id.sortable_header_button4_frameLayout);
    this.userPickStockContentRecyclerView = rootView.findViewById(R.id.user_pick_stock_content_recyclerView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserPickAllContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserPickAllContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout's own FrameLayout rather than parent.
    // Asking to attach with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_user_pick_all_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserPickAllContentBinding bind(@NonNull View rootView) {
    // The root must be the layout's FrameLayout. Any other view throws ClassCastException here
    // before a single lookup runs.
    return new LayoutUserPickAllContentBinding((FrameLayout) rootView);
  }
}
