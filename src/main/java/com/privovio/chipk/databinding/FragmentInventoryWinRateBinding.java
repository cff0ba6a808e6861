/*
 * Binds the inventory win-rate layout: inflate builds the tree and bind resolves eleven required
 * children, among them a broker label, sync labels, a SwipeRefreshLayout with a RecyclerView, and
 * three header labels each paired with a plain View. Any absent child aborts binding with a
 * NullPointerException naming it, so a returned object always has every field set. The fields are
 * public and final, and the object holds nothing but them and the root.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * A view binding class for the layout R.layout.fragment_inventory_win_rate.
 */
public final class FragmentInventoryWinRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brokerTextView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  /**
   * Unlike the deal and report bindings, the refresh layout here is a child found by id, not the
   * root, which is a LinearLayout.
   */
  @NonNull
  public final SwipeRefreshLayout contentSwipeRefreshLayout;

  @NonNull
  public final TextView inventoryProfitHeaderTextView;

  @NonNull
  public final TextView inventoryStockHeaderTextView;

  @NonNull
  public final TextView lastSyncTimeTextView;

  /**
   * Typed as plain View, so the layout may use any widget under this id without breaking the
   * assignment; the same holds for the other two View fields.
   */
  @NonNull
  public final View profitHeaderClickView;

  @NonNull
  public final View stockHeaderClickView;

  @NonNull
  public final TextView syncTextView;

  @NonNull
  public final View winRateHeaderClickView;

  @NonNull
  public final TextView winRateHeaderTextView;

  /**
   * Parameter order mirrors the field order and the argument order in bind; swapping two
   * same-typed arguments such as the TextViews would compile and silently mix up the views.
   */
  private FragmentInventoryWinRateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView brokerTextView,
      @NonNull RecyclerView contentRecyclerView,
      @NonNull SwipeRefreshLayout contentSwipeRefreshLayout,
      @NonNull TextView inventoryProfitHeaderTextView,
      @NonNull TextView inventoryStockHeaderTextView,
      @NonNull TextView lastSyncTimeTextView,
      @NonNull View profitHeaderClickView,
      @NonNull View stockHeaderClickView,
      @NonNull TextView syncTextView,
      @NonNull View winRateHeaderClickView,
      @NonNull TextView winRateHeaderTextView) {
    this.rootView = rootView;
    this.brokerTextView = brokerTextView;
    this.contentRecyclerView = contentRecyclerView;
    this.contentSwipeRefreshLayout = contentSwipeRefreshLayout;
    this.inventoryProfitHeaderTextView = inventoryProfitHeaderTextView;
    this.inventoryStockHeaderTextView = inventoryStockHeaderTextView;
    this.lastSyncTimeTextView = lastSyncTimeTextView;
    this.profitHeaderClickView = profitHeaderClickView;
    this.stockHeaderClickView = stockHeaderClickView;
    this.syncTextView = syncTextView;
    this.winRateHeaderClickView = winRateHeaderClickView;
    this.winRateHeaderTextView = winRateHeaderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryWinRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryWinRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here; attaching is left to the check below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventory_win_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryWinRateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run alphabetically by id, the same order as the fields.
      id = R.id.broker_textView;
      TextView brokerTextView = rootView.findViewById(id);
      if (brokerTextView == null) {
        break missingId;
      }

      id = R.id.content_recyclerView;
      RecyclerView contentRecyclerView = rootView.findViewById(id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      // Found by id like the rest; a missing refresh layout stops binding here, before the header
      // views are checked.
      id = R.id.content_swipeRefreshLayout;
      SwipeRefreshLayout contentSwipeRefreshLayout = rootView.findViewById(id);
      if (contentSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.inventory_profit_header_textView;
      TextView inventoryProfitHeaderTextView = rootView.findViewById(id);
      if (inventoryProfitHeaderTextView == null) {
        break missingId;
      }

      id = R.id.inventory_stock_header_textView;
      TextView inventoryStockHeaderTextView = rootView.findViewById(id);
      if (inventoryStockHeaderTextView == null) {
        break missingId;
      }

      id = R.id.last_sync_time_textView;
      TextView lastSyncTimeTextView = rootView.findViewById(id);
      if (lastSyncTimeTextView == null) {
        break missingId;
      }

      id = R.id.profit_header_clickView;
      View profitHeaderClickView = rootView.findViewById(id);
      if (profitHeaderClickView == null) {
        break missingId;
      }

      id = R.id.stock_header_clickView;
      View stockHeaderClickView = rootView.findViewById(id);
      if (stockHeaderClickView == null) {
        break missingId;
      }

      id = R.id.sync_textView;
      TextView syncTextView = rootView.findViewById(id);
      if (syncTextView == null) {
        break missingId;
      }

      id = R.id.win_rate_header_clickView;
      View winRateHeaderClickView = rootView.findViewById(id);
      if (winRateHeaderClickView == null) {
        break missingId;
      }

      // Last check; if every earlier lookup passed and this one fails, the message names
      // win_rate_header_textView.
      id = R.id.win_rate_header_textView;
      TextView winRateHeaderTextView = rootView.findViewById(id);
      if (winRateHeaderTextView == null) {
        break missingId;
      }

      // All eleven views are non-null here, so the result matches the @NonNull annotations on
      // every field.
      return new FragmentInventoryWinRateBinding((LinearLayout) rootView, brokerTextView, contentRecyclerView, contentSwipeRefreshLayout, inventoryProfitHeaderTextView, inventoryStockHeaderTextView, lastSyncTimeTextView, profitHeaderClickView, stockHeaderClickView, syncTextView, winRateHeaderClickView, winRateHeaderTextView);
    }
    // Every break lands here; with the sync label absent, id was last set to R.id.sync_textView,
    // so the exception ends with that resource's package:id/sync_textView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
