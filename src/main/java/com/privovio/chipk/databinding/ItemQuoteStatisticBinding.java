/*
 * Maps one inflated layout to final references for four child views, reached through fields
 * instead of lookups. inflate builds the layout and always hands the root to bind. bind checks
 * each id in turn and builds the binding only when all four are found, otherwise throwing a
 * NullPointerException with the missing resource name. The root must be a LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemQuoteStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView displayRangeTextView;

  /**
   * Typed only as View, so any view class placed at this id satisfies bind.
   */
  @NonNull
  public final View quoteStatisticBarView;

  @NonNull
  public final ConstraintLayout statisticBarContainerConstraintLayout;

  private ItemQuoteStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countTextView, @NonNull TextView displayRangeTextView,
      @NonNull View quoteStatisticBarView,
      @NonNull ConstraintLayout statisticBarContainerConstraintLayout) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.displayRangeTextView = displayRangeTextView;
    this.quoteStatisticBarView = quoteStatisticBarView;
    this.statisticBarContainerConstraintLayout = statisticBarContainerConstraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuoteStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams during inflation, but the root is added to it only when
   * attachToParent is true. A true value requires a non-null parent.
   */
  @NonNull
  public static ItemQuoteStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quote_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order below, and the first missing one is reported. For example, with
   * displayRangeTextView and statisticBarContainerConstraintLayout both absent, the message names
   * displayRangeTextView.
   */
  @NonNull
  public static ItemQuoteStatisticBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.countTextView;
      TextView countTextView = rootView.findViewById(id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.displayRangeTextView;
      TextView displayRangeTextView = rootView.findViewById(id);
      if (displayRangeTextView == null) {
        break missingId;
      }

      id = R.id.quoteStatisticBarView;
      View quoteStatisticBarView = rootView.findViewById(id);
      if (quoteStatisticBarView == null) {
        break missingId;
      }

      id = R.id.statisticBarContainerConstraintLayout;
      ConstraintLayout statisticBarContainerConstraintLayout = rootView.findViewById(id);
      if (statisticBarContainerConstraintLayout == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, after all four lookups have
      // passed.
      return new ItemQuoteStatisticBinding((LinearLayout) rootView, countTextView,
          displayRangeTextView, quoteStatisticBarView, statisticBarContainerConstraintLayout);
    }
    // Runs only after a break, and uses the id of the failed lookup to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
