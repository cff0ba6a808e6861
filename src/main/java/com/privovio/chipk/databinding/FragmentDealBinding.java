/*
 * Binds the trades list layout, whose top view is itself a SwipeRefreshLayout: bind finds the
 * RecyclerView by id and reuses the root as the refresh layout.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.fragment_deal: the pull-to-refresh list of the day's trades.
 */
public final class FragmentDealBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView dealRecyclerView;

  /**
   * Not looked up: the constructor sets it to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout dealSwipeRefreshLayout;

  private FragmentDealBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView dealRecyclerView) {
    this.rootView = rootView;
    this.dealRecyclerView = dealRecyclerView;
    this.dealSwipeRefreshLayout = rootView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true then adds the root to parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with its id still in id so the code after the block
    // can build the error message, while a successful lookup returns from inside and never reaches
    // the throw.
    missingId: {
      id = R.id.deal_recyclerView;
      RecyclerView dealRecyclerView = rootView.findViewById(id);
      if (dealRecyclerView == null) {
        break missingId;
      }

      return new FragmentDealBinding((SwipeRefreshLayout) rootView, dealRecyclerView);
    }
    // The local variable may share the label's name because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
