/*
 * Wraps the stock contribution page's layout: a LinearLayout root with three lists, named for
 * contribution rank, negative and positive contributions. The inflate overloads inflate
 * unattached, optionally add the root to the parent and end in bind. bind builds the binding only
 * once all three lists are found, and otherwise throws naming the first one missing.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privovio.chipk.R;

/**
 * Binding for stock_contribution_fragment (missing from the first commit, written like the generated ones).
 */
public final class StockContributionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contributionRankRecyclerView;

  @NonNull
  public final RecyclerView negativeContributionRecyclerView;

  @NonNull
  public final RecyclerView positiveContributionRecyclerView;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private StockContributionFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView contributionRankRecyclerView, @NonNull RecyclerView negativeContributionRecyclerView, @NonNull RecyclerView positiveContributionRecyclerView) {
    this.rootView = rootView;
    this.contributionRankRecyclerView = contributionRankRecyclerView;
    this.negativeContributionRecyclerView = negativeContributionRecyclerView;
    this.positiveContributionRecyclerView = positiveContributionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockContributionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockContributionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout's root, not parent. Attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.stock_contribution_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockContributionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run rank, negative, positive, and id keeps the one just tried. So if the negative
    // list is missing, the rank list was found, the positive one is never searched, and the
    // exception carries the negative list's full resource name.
    missingId: {
      id = R.id.contribution_rank_recyclerView;
      RecyclerView contributionRankRecyclerView = rootView.findViewById(id);
      if (contributionRankRecyclerView == null) {
        break missingId;
      }

      id = R.id.negative_contribution_recyclerView;
      RecyclerView negativeContributionRecyclerView = rootView.findViewById(id);
      if (negativeContributionRecyclerView == null) {
        break missingId;
      }

      id = R.id.positive_contribution_recyclerView;
      RecyclerView positiveContributionRecyclerView = rootView.findViewById(id);
      if (positiveContributionRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the root is the LinearLayout. Any other root throws ClassCastException,
      // and only after all three lists have been found.
      return new StockContributionFragmentBinding((LinearLayout) rootView, contributionRankRecyclerView, negativeContributionRecyclerView, positiveContributionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
