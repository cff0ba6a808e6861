/*
 * Holds typed references to every view in the inventory asset layout, so screen code can reach
 * them without repeated lookups. A caller gets an instance in one of two ways: through inflate,
 * which builds the view tree from R.layout.fragment_inventory_asset and passes its root to bind,
 * or by calling bind directly on a tree that already exists. bind finds each child by resource ID
 * in a fixed order and builds the object only once every one of them is found. If an ID is absent,
 * binding stops with an exception that names it. All fields are final and set once, so an instance
 * stays tied to the one tree it was bound from.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.mainpage.inventory.asset.InventoryPieChart;

public final class FragmentInventoryAssetBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; bind casts the incoming
   * view to this type, so the layout's outermost element must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout assetsBoardConstraintLayout;

  @NonNull
  public final TextView assetsMarketValueTitleTextView;

  @NonNull
  public final TextView assetsMarketValueValueTextView;

  /**
   * Uses the app's own chart view type rather than a platform widget, so bind's lookup only
   * succeeds if the layout declares that exact class for this ID.
   */
  @NonNull
  public final InventoryPieChart assetsPieChart;

  @NonNull
  public final TextView assetsProfitTitleTextView;

  @NonNull
  public final TextView assetsProfitValueTextView;

  @NonNull
  public final TextView assetsRatioTitleTextView;

  @NonNull
  public final TextView assetsRatioValueTextView;

  @NonNull
  public final TextView assetsStockNumberTitleTextView;

  @NonNull
  public final TextView assetsStockNumberValueTextView;

  @NonNull
  public final TextView brokerTextView;

  /**
   * Unlike the other public fields, this one is not looked up by ID: bind fills it from the root
   * view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout contentConstraintLayout;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final SwipeRefreshLayout contentSwipeRefreshLayout;

  /**
   * The four guidelines are bound like any other child, so removing one from the layout makes bind
   * throw even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final FrameLayout inventoryStockFrameLayout;

  @NonNull
  public final TextView inventoryStockTextView;

  @NonNull
  public final Button photoShareButton;

  @NonNull
  public final ImageView profitExplainImageView;

  @NonNull
  public final FrameLayout ratioAndProfitFrameLayout;

  @NonNull
  public final TextView ratioAndProfitTextView;

  @NonNull
  public final FrameLayout stockPriceFrameLayout;

  @NonNull
  public final TextView stockPriceTextView;

  @NonNull
  public final ConstraintLayout syncConstraintLayout;

  @NonNull
  public final TextView syncTextView;

  @NonNull
  public final TextView syncTimeTextView;

  @NonNull
  public final FrameLayout upAndDownPercentageFrameLayout;

  @NonNull
  public final TextView upAndDownPercentageTextView;

  /**
   * Private so that instances can only come from bind, which guarantees that none of the arguments
   * is null before this runs.
   */
  private FragmentInventoryAssetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout assetsBoardConstraintLayout,
      @NonNull TextView assetsMarketValueTitleTextView,
      @NonNull TextView assetsMarketValueValueTextView, @NonNull InventoryPieChart assetsPieChart,
      @NonNull TextView assetsProfitTitleTextView, @NonNull TextView assetsProfitValueTextView,
      @NonNull TextView assetsRatioTitleTextView, @NonNull TextView assetsRatioValueTextView,
      @NonNull TextView assetsStockNumberTitleTextView,
      @NonNull TextView assetsStockNumberValueTextView, @NonNull TextView brokerTextView,
      @NonNull CoordinatorLayout contentConstraintLayout,
      @NonNull RecyclerView contentRecyclerView,
      @NonNull SwipeRefreshLayout contentSwipeRefreshLayout, @NonNull Guideline guideline,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ConstraintLayout headerConstraintLayout,
      @NonNull FrameLayout inventoryStockFrameLayout, @NonNull TextView inventoryStockTextView,
      @NonNull Button photoShareButton, @NonNull ImageView profitExplainImageView,
      @NonNull FrameLayout ratioAndProfitFrameLayout, @NonNull TextView ratioAndProfitTextView,
      @NonNull FrameLayout stockPriceFrameLayout, @NonNull TextView stockPriceTextView,
      @NonNull ConstraintLayout syncConstraintLayout, @NonNull TextView syncTextView,
      @NonNull TextView syncTimeTextView, @NonNull FrameLayout upAndDownPercentageFrameLayout,
      @NonNull TextView upAndDownPercentageTextView) {
    // Plain field assignments with no checks; the non-null guarantee rests entirely on bind having
    // rejected missing views first.
    this.rootView = rootView;
    this.assetsBoardConstraintLayout = assetsBoardConstraintLayout;
    this.assetsMarketValueTitleTextView = assetsMarketValueTitleTextView;
    this.assetsMarketValueValueTextView = assetsMarketValueValueTextView;
    this.assetsPieChart = assetsPieChart;
    this.assetsProfitTitleTextView = assetsProfitTitleTextView;
    this.assetsProfitValueTextView = assetsProfitValueTextView;
    this.assetsRatioTitleTextView = assetsRatioTitleTextView;
    this.assetsRatioValueTextView = assetsRatioValueTextView;
    this.assetsStockNumberTitleTextView = assetsStockNumberTitleTextView;
    this.assetsStockNumberValueTextView = assetsStockNumberValueTextView;
    this.brokerTextView = brokerTextView;
    this.contentConstraintLayout = contentConstraintLayout;
    this.contentRecyclerView = contentRecyclerView;
    this.contentSwipeRefreshLayout = contentSwipeRefreshLayout;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.headerConstraintLayout = headerConstraintLayout;
    this.inventoryStockFrameLayout = inventoryStockFrameLayout;
    this.inventoryStockTextView = inventoryStockTextView;
    this.photoShareButton = photoShareButton;
    this.profitExplainImageView = profitExplainImageView;
    this.ratioAndProfitFrameLayout = ratioAndProfitFrameLayout;
    this.ratioAndProfitTextView = ratioAndProfitTextView;
    this.stockPriceFrameLayout = stockPriceFrameLayout;
    this.stockPriceTextView = stockPriceTextView;
    this.syncConstraintLayout = syncConstraintLayout;
    this.syncTextView = syncTextView;
    this.syncTimeTextView = syncTimeTextView;
    this.upAndDownPercentageFrameLayout = upAndDownPercentageFrameLayout;
    this.upAndDownPercentageTextView = upAndDownPercentageTextView;
  }

  /**
   * Returns the same view that was passed to bind (or inflated), which the caller attaches to or
   * returns as its content view.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent, so the root gets no layout parameters from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static FragmentInventoryAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly to
   * add the root; with a null parent that call throws a NullPointerException.
   */
  @NonNull
  public static FragmentInventoryAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always disabled here, because with attachment on LayoutInflater would return
    // the parent instead of the inflated root. The parent is still passed so that the root's
    // layout parameters are generated against it.
    View root = inflater.inflate(R.layout.fragment_inventory_asset, parent, false);
    // The root is added to the parent by hand, which gives the same result as letting the inflater
    // attach it, but keeps a reference to the inflated root for binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view throws only after the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Searches from rootView through its descendants for each required ID. For example, if the
   * layout lacks R.id.broker_textView, the ten lookups before it succeed and the method then
   * throws, naming that ID. No lookup after the failing one is attempted.
   */
  @NonNull
  public static FragmentInventoryAssetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts binding.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // exception below, while id still holds the ID that failed.
    missingId: {
      // id is updated before every lookup so that, whenever a break occurs, it names the view that
      // was just not found rather than the previous one.
      id = R.id.assets_board_constraintLayout;
      ConstraintLayout assetsBoardConstraintLayout = rootView.findViewById(id);
      if (assetsBoardConstraintLayout == null) {
        break missingId;
      }

      id = R.id.assets_market_value_title_textView;
      TextView assetsMarketValueTitleTextView = rootView.findViewById(id);
      if (assetsMarketValueTitleTextView == null) {
        break missingId;
      }

      id = R.id.assets_market_value_value_textView;
      TextView assetsMarketValueValueTextView = rootView.findViewById(id);
      if (assetsMarketValueValueTextView == null) {
        break missingId;
      }

      id = R.id.assets_pieChart;
      InventoryPieChart assetsPieChart = rootView.findViewById(id);
      if (assetsPieChart == null) {
        break missingId;
      }

      id = R.id.assets_profit_title_textView;
      TextView assetsProfitTitleTextView = rootView.findViewById(id);
      if (assetsProfitTitleTextView == null) {
        break missingId;
      }

      id = R.id.assets_profit_value_textView;
      TextView assetsProfitValueTextView = rootView.findViewById(id);
      if (assetsProfitValueTextView == null) {
        break missingId;
      }

      id = R.id.assets_ratio_title_textView;
      TextView assetsRatioTitleTextView = rootView.findViewById(id);
      if (assetsRatioTitleTextView == null) {
        break missingId;
      }

      id = R.id.assets_ratio_value_textView;
      TextView assetsRatioValueTextView = rootView.findViewById(id);
      if (assetsRatioValueTextView == null) {
        break missingId;
      }

      id = R.id.assets_stock_number_title_textView;
      TextView assetsStockNumberTitleTextView = rootView.findViewById(id);
      if (assetsStockNumberTitleTextView == null) {
        break missingId;
      }

      id = R.id.assets_stock_number_value_textView;
      TextView assetsStockNumberValueTextView = rootView.findViewById(id);
      if (assetsStockNumberValueTextView == null) {
        break missingId;
      }

      id = R.id.broker_textView;
      TextView brokerTextView = rootView.findViewById(id);
      if (brokerTextView == null) {
        break missingId;
      }

      // Taken from rootView with a cast instead of findViewById, because this entry refers to the
      // root element itself. A root of any other type fails here with a ClassCastException rather
      // than the missing-view exception.
      CoordinatorLayout contentConstraintLayout = (CoordinatorLayout) rootView;

      // Lookups resume here. The cast above cannot produce null, so no missing check was needed
      // for it.
      id = R.id.content_recyclerView;
      RecyclerView contentRecyclerView = rootView.findViewById(id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_swipeRefreshLayout;
      SwipeRefreshLayout contentSwipeRefreshLayout = rootView.findViewById(id);
      if (contentSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.headerConstraintLayout;
      ConstraintLayout headerConstraintLayout = rootView.findViewById(id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.inventory_stock_frameLayout;
      FrameLayout inventoryStockFrameLayout = rootView.findViewById(id);
      if (inventoryStockFrameLayout == null) {
        break missingId;
      }

      id = R.id.inventory_stock_textView;
      TextView inventoryStockTextView = rootView.findViewById(id);
      if (inventoryStockTextView == null) {
        break missingId;
      }

      id = R.id.photoShareButton;
      Button photoShareButton = rootView.findViewById(id);
      if (photoShareButton == null) {
        break missingId;
      }

      id = R.id.profit_explain_imageView;
      ImageView profitExplainImageView = rootView.findViewById(id);
      if (profitExplainImageView == null) {
        break missingId;
      }

      id = R.id.ratio_and_profit_frameLayout;
      FrameLayout ratioAndProfitFrameLayout = rootView.findViewById(id);
      if (ratioAndProfitFrameLayout == null) {
        break missingId;
      }

      id = R.id.ratio_and_profit_textView;
      TextView ratioAndProfitTextView = rootView.findViewById(id);
      if (ratioAndProfitTextView == null) {
        break missingId;
      }

      id = R.id.stock_price_frameLayout;
      FrameLayout stockPriceFrameLayout = rootView.findViewById(id);
      if (stockPriceFrameLayout == null) {
        break missingId;
      }

      id = R.id.stock_price_textView;
      TextView stockPriceTextView = rootView.findViewById(id);
      if (stockPriceTextView == null) {
        break missingId;
      }

      id = R.id.sync_constraintLayout;
      ConstraintLayout syncConstraintLayout = rootView.findViewById(id);
      if (syncConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sync_textView;
      TextView syncTextView = rootView.findViewById(id);
      if (syncTextView == null) {
        break missingId;
      }

      id = R.id.sync_time_textView;
      TextView syncTimeTextView = rootView.findViewById(id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      id = R.id.up_and_down_percentage_frameLayout;
      FrameLayout upAndDownPercentageFrameLayout = rootView.findViewById(id);
      if (upAndDownPercentageFrameLayout == null) {
        break missingId;
      }

      id = R.id.up_and_down_percentage_textView;
      TextView upAndDownPercentageTextView = rootView.findViewById(id);
      if (upAndDownPercentageTextView == null) {
        break missingId;
      }

      // Reached only when all lookups above returned non-null. The root is cast again for the
      // private field, so it and contentConstraintLayout refer to the same view.
      return new FragmentInventoryAssetBinding((CoordinatorLayout) rootView,
          assetsBoardConstraintLayout, assetsMarketValueTitleTextView,
          assetsMarketValueValueTextView, assetsPieChart, assetsProfitTitleTextView,
          assetsProfitValueTextView, assetsRatioTitleTextView, assetsRatioValueTextView,
          assetsStockNumberTitleTextView, assetsStockNumberValueTextView, brokerTextView,
          contentConstraintLayout, contentRecyclerView, contentSwipeRefreshLayout, guideline,
          guideline1, guideline2, guideline3, headerConstraintLayout, inventoryStockFrameLayout,
          inventoryStockTextView, photoShareButton, profitExplainImageView,
          ratioAndProfitFrameLayout, ratioAndProfitTextView, stockPriceFrameLayout,
          stockPriceTextView, syncConstraintLayout, syncTextView, syncTimeTextView,
          upAndDownPercentageFrameLayout, upAndDownPercentageTextView);
    }
    // Turns the numeric ID kept in id into its full resource name, making the message readable
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown because the binding's contract is that every field is
    // non-null; a missing view breaks that contract at bind time instead of later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
