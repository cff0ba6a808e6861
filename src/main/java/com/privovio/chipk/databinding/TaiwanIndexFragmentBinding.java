/*
 * Binds the views of the taiwan_index_fragment layout to typed fields, so callers can reach each
 * child without doing their own lookups. Both inflate overloads build the view tree and hand its
 * root to bind, which can also be called on its own for a tree inflated elsewhere. bind looks up
 * the required ids one by one in a fixed order. It either builds an instance holding every view or
 * throws with the name of the first id it could not find, so no instance ever exists with a field
 * left null. The object holds no state beyond these references and the root returned by getRoot.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.chipk.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements the ViewBinding contract by returning the layout root from getRoot. Instances can
 * only come from bind, because the constructor is private, so each one wraps views from a single
 * inflated tree.
 */
public final class TaiwanIndexFragmentBinding implements ViewBinding {
  /**
   * The inflated layout's top view, which bind casts to CoordinatorLayout. The same object is also
   * exposed through the public coordinatorLayout field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final View chartTouchpadView;

  @NonNull
  public final ConstraintLayout collapsingContainerConstraintLayout;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final ImageView contributionDescriptionImageView;

  @NonNull
  public final ImageView contributionMoreImageView;

  @NonNull
  public final LinearLayout contributionMoreLinearLayout;

  @NonNull
  public final TextView contributionMoreTextView;

  @NonNull
  public final TextView contributionTitleTextView;

  /**
   * Not found by id: bind fills this with the root itself, so it is always the same object as
   * rootView and the value returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView currentTabTitleTextView;

  @NonNull
  public final View decoView;

  @NonNull
  public final ImageView descriptionImageView;

  @NonNull
  public final ConstraintLayout detailMarketContainerConstraintLayout;

  /**
   * Field types must match the class of the view in the layout. The generic findViewById in bind
   * infers its type from the local variable, so a mismatch shows up as a ClassCastException during
   * bind, not as a compile error.
   */
  @NonNull
  public final TabLayout detailMarketTabLayout;

  @NonNull
  public final ViewPager2 detailMarketViewPager2;

  @NonNull
  public final View determineInScreenBottomView;

  @NonNull
  public final View determineInScreenTopView;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final ImageView imageView57;

  @NonNull
  public final ImageView imageView60;

  @NonNull
  public final View listedTaiwanIndexPlaceholderView;

  @NonNull
  public final RecyclerView listedTaiwanIndexRecyclerView;

  @NonNull
  public final ConstraintLayout marketContainerContraintLayout;

  @NonNull
  public final TabLayout marketTabLayout;

  @NonNull
  public final ViewPager2 marketViewPager2;

  @NonNull
  public final TextView monitorTaiwanIndexTextView;

  @NonNull
  public final ImageView moreDetailMarketImageView;

  @NonNull
  public final LinearLayout moreDetailMarketLinearLayout;

  @NonNull
  public final TextView moreDetailMarketTextView;

  @NonNull
  public final TextView moreLeaderboardRankTextView;

  @NonNull
  public final LinearLayout moreMarketLinearLayout;

  @NonNull
  public final TextView moreMarketTextView;

  @NonNull
  public final LinearLayout moreStockLeaderboardLinearLayout;

  @NonNull
  public final RecyclerView pinnedTaiwanIndexRecyclerView;

  @NonNull
  public final ConstraintLayout quoteDistributionContainerContraintLayout;

  @NonNull
  public final FrameLayout quoteDistributionContainerFrameLayout;

  @NonNull
  public final FrameLayout stockContributionContainerFrameLayout;

  @NonNull
  public final ConstraintLayout stockContributionTopConstraintLayout;

  @NonNull
  public final ConstraintLayout stockLeaderboardConstraintLayout;

  @NonNull
  public final TabLayout stockLeaderboardTabLayout;

  @NonNull
  public final ViewPager2 stockLeaderboardViewPager2;

  @NonNull
  public final TabLayout taiwanIndexChartIndicatorTabLayout;

  @NonNull
  public final TabLayout taiwanIndexChartTabLayout;

  @NonNull
  public final ViewPager2 taiwanIndexChartViewPager2;

  @NonNull
  public final TextView textView192;

  @NonNull
  public final TextView textView194;

  @NonNull
  public final TextView textView196;

  @NonNull
  public final TextView titleTextView;

  /**
   * These five fields, like chartTouchpadView and decoView, are typed as plain View. bind
   * therefore accepts any view class under their ids and only checks that the view is present.
   */
  @NonNull
  public final View view23;

  @NonNull
  public final View view30;

  @NonNull
  public final View view31;

  @NonNull
  public final View view32;

  @NonNull
  public final View view33;

  /**
   * Only bind calls this constructor. The arguments are positional and many share a type (View,
   * TextView, TabLayout, ViewPager2), so reordering a parameter without reordering the call in
   * bind still compiles but silently binds views to the wrong fields.
   */
  private TaiwanIndexFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull Barrier barrier2,
      @NonNull View chartTouchpadView,
      @NonNull ConstraintLayout collapsingContainerConstraintLayout,
      @NonNull NestedScrollView contentScrollView,
      @NonNull ImageView contributionDescriptionImageView,
      @NonNull ImageView contributionMoreImageView,
      @NonNull LinearLayout contributionMoreLinearLayout,
      @NonNull TextView contributionMoreTextView, @NonNull TextView contributionTitleTextView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView currentTabTitleTextView,
      @NonNull View decoView, @NonNull ImageView descriptionImageView,
      @NonNull ConstraintLayout detailMarketContainerConstraintLayout,
      @NonNull TabLayout detailMarketTabLayout, @NonNull ViewPager2 detailMarketViewPager2,
      @NonNull View determineInScreenBottomView, @NonNull View determineInScreenTopView,
      @NonNull AppBarLayout headerAppBarLayout, @NonNull ImageView imageView57,
      @NonNull ImageView imageView60, @NonNull View listedTaiwanIndexPlaceholderView,
      @NonNull RecyclerView listedTaiwanIndexRecyclerView,
      @NonNull ConstraintLayout marketContainerContraintLayout, @NonNull TabLayout marketTabLayout,
      @NonNull ViewPager2 marketViewPager2, @NonNull TextView monitorTaiwanIndexTextView,
      @NonNull ImageView moreDetailMarketImageView,
      @NonNull LinearLayout moreDetailMarketLinearLayout,
      @NonNull TextView moreDetailMarketTextView, @NonNull TextView moreLeaderboardRankTextView,
      @NonNull LinearLayout moreMarketLinearLayout, @NonNull TextView moreMarketTextView,
      @NonNull LinearLayout moreStockLeaderboardLinearLayout,
      @NonNull RecyclerView pinnedTaiwanIndexRecyclerView,
      @NonNull ConstraintLayout quoteDistributionContainerContraintLayout,
      @NonNull FrameLayout quoteDistributionContainerFrameLayout,
      @NonNull FrameLayout stockContributionContainerFrameLayout,
      @NonNull ConstraintLayout stockContributionTopConstraintLayout,
      @NonNull ConstraintLayout stockLeaderboardConstraintLayout,
      @NonNull TabLayout stockLeaderboardTabLayout, @NonNull ViewPager2 stockLeaderboardViewPager2,
      @NonNull TabLayout taiwanIndexChartIndicatorTabLayout,
      @NonNull TabLayout taiwanIndexChartTabLayout,
      @NonNull ViewPager2 taiwanIndexChartViewPager2, @NonNull TextView textView192,
      @NonNull TextView textView194, @NonNull TextView textView196, @NonNull TextView titleTextView,
      @NonNull View view23, @NonNull View view30, @NonNull View view31, @NonNull View view32,
      @NonNull View view33) {
    // Stores every reference exactly as passed, with no checks of its own. Null-safety rests
    // entirely on bind having verified each lookup first.
    this.rootView = rootView;
    this.barrier2 = barrier2;
    this.chartTouchpadView = chartTouchpadView;
    this.collapsingContainerConstraintLayout = collapsingContainerConstraintLayout;
    this.contentScrollView = contentScrollView;
    this.contributionDescriptionImageView = contributionDescriptionImageView;
    this.contributionMoreImageView = contributionMoreImageView;
    this.contributionMoreLinearLayout = contributionMoreLinearLayout;
    this.contributionMoreTextView = contributionMoreTextView;
    this.contributionTitleTextView = contributionTitleTextView;
    // Receives the same object as rootView, because bind passes the cast root in both positions.
    this.coordinatorLayout = coordinatorLayout;
    this.currentTabTitleTextView = currentTabTitleTextView;
    this.decoView = decoView;
    this.descriptionImageView = descriptionImageView;
    this.detailMarketContainerConstraintLayout = detailMarketContainerConstraintLayout;
    this.detailMarketTabLayout = detailMarketTabLayout;
    this.detailMarketViewPager2 = detailMarketViewPager2;
    this.determineInScreenBottomView = determineInScreenBottomView;
    this.determineInScreenTopView = determineInScreenTopView;
    this.headerAppBarLayout = headerAppBarLayout;
    this.imageView57 = imageView57;
    this.imageView60 = imageView60;
    this.listedTaiwanIndexPlaceholderView = listedTaiwanIndexPlaceholderView;
    this.listedTaiwanIndexRecyclerView = listedTaiwanIndexRecyclerView;
    this.marketContainerContraintLayout = marketContainerContraintLayout;
    this.marketTabLayout = marketTabLayout;
    this.marketViewPager2 = marketViewPager2;
    this.monitorTaiwanIndexTextView = monitorTaiwanIndexTextView;
    this.moreDetailMarketImageView = moreDetailMarketImageView;
    this.moreDetailMarketLinearLayout = moreDetailMarketLinearLayout;
    this.moreDetailMarketTextView = moreDetailMarketTextView;
    this.moreLeaderboardRankTextView = moreLeaderboardRankTextView;
    this.moreMarketLinearLayout = moreMarketLinearLayout;
    this.moreMarketTextView = moreMarketTextView;
    this.moreStockLeaderboardLinearLayout = moreStockLeaderboardLinearLayout;
    this.pinnedTaiwanIndexRecyclerView = pinnedTaiwanIndexRecyclerView;
    this.quoteDistributionContainerContraintLayout = quoteDistributionContainerContraintLayout;
    this.quoteDistributionContainerFrameLayout = quoteDistributionContainerFrameLayout;
    this.stockContributionContainerFrameLayout = stockContributionContainerFrameLayout;
    this.stockContributionTopConstraintLayout = stockContributionTopConstraintLayout;
    this.stockLeaderboardConstraintLayout = stockLeaderboardConstraintLayout;
    this.stockLeaderboardTabLayout = stockLeaderboardTabLayout;
    this.stockLeaderboardViewPager2 = stockLeaderboardViewPager2;
    this.taiwanIndexChartIndicatorTabLayout = taiwanIndexChartIndicatorTabLayout;
    this.taiwanIndexChartTabLayout = taiwanIndexChartTabLayout;
    this.taiwanIndexChartViewPager2 = taiwanIndexChartViewPager2;
    this.textView192 = textView192;
    this.textView194 = textView194;
    this.textView196 = textView196;
    this.titleTextView = titleTextView;
    this.view23 = view23;
    this.view30 = view30;
    this.view31 = view31;
    this.view32 = view32;
    this.view33 = view33;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers can use the root without
   * casting. Every call returns the same object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add it to a
   * hierarchy.
   */
  @NonNull
  public static TaiwanIndexFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params for the root, so layout_
    // attributes on the XML's root tag are ignored until the caller adds the view with params of
    // its own.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates taiwan_index_fragment, attaches it to parent only when asked, and binds it. parent
   * may be null only when attachToParent is false.
   */
  @NonNull
  public static TaiwanIndexFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when attachToParent is true. With false, inflate
    // returns the new root view rather than the parent, and bind needs that root. A non-null
    // parent still lets the inflater build matching layout params for the root.
    View root = inflater.inflate(R.layout.taiwan_index_fragment, parent, false);
    // Attaching by hand after inflation gives the same hierarchy as attaching during inflation. If
    // parent is null and attachToParent is true, addView throws NullPointerException before any
    // binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // If an id is missing, bind throws here. When attachToParent was true, the unbound root has by
    // then already been added to parent.
    return bind(root);
  }

  /**
   * Resolves every required id under rootView in a fixed order. rootView must be the top of a
   * taiwan_index_fragment tree, or an equivalent tree whose top view is a CoordinatorLayout.
   */
  @NonNull
  public static TaiwanIndexFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the id of the failed lookup can still be read
    // after a break.
    int id;
    // Each lookup sets id before searching and breaks out of this block on null. The statements
    // after the block therefore run only on failure, with id holding the first missing view. The
    // success path returns from inside the block and never reaches them.
    missingId: {
      // findViewById searches rootView and all its descendants and returns the first match, so if
      // an id appears twice in the layout, only one of those views gets bound.
      id = R.id.barrier2;
      Barrier barrier2 = rootView.findViewById(id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.chart_touchpad_view;
      View chartTouchpadView = rootView.findViewById(id);
      if (chartTouchpadView == null) {
        break missingId;
      }

      id = R.id.collapsing_container_constraintLayout;
      ConstraintLayout collapsingContainerConstraintLayout = rootView.findViewById(id);
      if (collapsingContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.content_scrollView;
      NestedScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.contribution_description_imageView;
      ImageView contributionDescriptionImageView = rootView.findViewById(id);
      if (contributionDescriptionImageView == null) {
        break missingId;
      }

      id = R.id.contribution_more_imageView;
      ImageView contributionMoreImageView = rootView.findViewById(id);
      if (contributionMoreImageView == null) {
        break missingId;
      }

      id = R.id.contribution_more_linearLayout;
      LinearLayout contributionMoreLinearLayout = rootView.findViewById(id);
      if (contributionMoreLinearLayout == null) {
        break missingId;
      }

      id = R.id.contribution_more_textView;
      TextView contributionMoreTextView = rootView.findViewById(id);
      if (contributionMoreTextView == null) {
        break missingId;
      }

      id = R.id.contribution_title_textView;
      TextView contributionTitleTextView = rootView.findViewById(id);
      if (contributionTitleTextView == null) {
        break missingId;
      }

      // The root is cast rather than searched for. If rootView is not a CoordinatorLayout, this
      // throws ClassCastException instead of the missing-id error, and only after the nine lookups
      // above have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.current_tab_title_textView;
      TextView currentTabTitleTextView = rootView.findViewById(id);
      if (currentTabTitleTextView == null) {
        break missingId;
      }

      // Worked case: suppose every earlier id resolves but the layout has no deco_view. id becomes
      // R.id.deco_view, the lookup returns null, control leaves the block, and the thrown message
      // ends with that id's resource name, such as id/deco_view.
      id = R.id.deco_view;
      View decoView = rootView.findViewById(id);
      if (decoView == null) {
        break missingId;
      }

      id = R.id.description_imageView;
      ImageView descriptionImageView = rootView.findViewById(id);
      if (descriptionImageView == null) {
        break missingId;
      }

      id = R.id.detail_market_container_constraintLayout;
      ConstraintLayout detailMarketContainerConstraintLayout = rootView.findViewById(id);
      if (detailMarketContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.detail_market_tabLayout;
      TabLayout detailMarketTabLayout = rootView.findViewById(id);
      if (detailMarketTabLayout == null) {
        break missingId;
      }

      id = R.id.detail_market_viewPager2;
      ViewPager2 detailMarketViewPager2 = rootView.findViewById(id);
      if (detailMarketViewPager2 == null) {
        break missingId;
      }

      id = R.id.determine_in_screen_bottom_view;
      View determineInScreenBottomView = rootView.findViewById(id);
      if (determineInScreenBottomView == null) {
        break missingId;
      }

      id = R.id.determine_in_screen_top_view;
      View determineInScreenTopView = rootView.findViewById(id);
      if (determineInScreenTopView == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      AppBarLayout headerAppBarLayout = rootView.findViewById(id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.imageView57;
      ImageView imageView57 = rootView.findViewById(id);
      if (imageView57 == null) {
        break missingId;
      }

      id = R.id.imageView60;
      ImageView imageView60 = rootView.findViewById(id);
      if (imageView60 == null) {
        break missingId;
      }

      // The lookups run in the alphabetical order of the field names. When several ids are
      // missing, the error names the one whose field sorts first, not the one nearest the top of
      // the layout.
      id = R.id.listed_taiwan_index_placeholder_view;
      View listedTaiwanIndexPlaceholderView = rootView.findViewById(id);
      if (listedTaiwanIndexPlaceholderView == null) {
        break missingId;
      }

      id = R.id.listed_taiwan_index_recyclerView;
      RecyclerView listedTaiwanIndexRecyclerView = rootView.findViewById(id);
      if (listedTaiwanIndexRecyclerView == null) {
        break missingId;
      }

      id = R.id.market_container_contraintLayout;
      ConstraintLayout marketContainerContraintLayout = rootView.findViewById(id);
      if (marketContainerContraintLayout == null) {
        break missingId;
      }

      id = R.id.market_tabLayout;
      TabLayout marketTabLayout = rootView.findViewById(id);
      if (marketTabLayout == null) {
        break missingId;
      }

      id = R.id.market_viewPager2;
      ViewPager2 marketViewPager2 = rootView.findViewById(id);
      if (marketViewPager2 == null) {
        break missingId;
      }

      id = R.id.monitor_taiwan_index_textView;
      TextView monitorTaiwanIndexTextView = rootView.findViewById(id);
      if (monitorTaiwanIndexTextView == null) {
        break missingId;
      }

      id = R.id.more_detail_market_imageView;
      ImageView moreDetailMarketImageView = rootView.findViewById(id);
      if (moreDetailMarketImageView == null) {
        break missingId;
      }

      id = R.id.more_detail_market_linearLayout;
      LinearLayout moreDetailMarketLinearLayout = rootView.findViewById(id);
      if (moreDetailMarketLinearLayout == null) {
        break missingId;
      }

      id = R.id.more_detail_market_textView;
      TextView moreDetailMarketTextView = rootView.findViewById(id);
      if (moreDetailMarketTextView == null) {
        break missingId;
      }

      id = R.id.more_leaderboard_rank_textView;
      TextView moreLeaderboardRankTextView = rootView.findViewById(id);
      if (moreLeaderboardRankTextView == null) {
        break missingId;
      }

      id = R.id.more_market_linearLayout;
      LinearLayout moreMarketLinearLayout = rootView.findViewById(id);
      if (moreMarketLinearLayout == null) {
        break missingId;
      }

      id = R.id.more_market_textView;
      TextView moreMarketTextView = rootView.findViewById(id);
      if (moreMarketTextView == null) {
        break missingId;
      }

      id = R.id.more_stock_leaderboard_linearLayout;
      LinearLayout moreStockLeaderboardLinearLayout = rootView.findViewById(id);
      if (moreStockLeaderboardLinearLayout == null) {
        break missingId;
      }

      id = R.id.pinned_taiwan_index_recyclerView;
      RecyclerView pinnedTaiwanIndexRecyclerView = rootView.findViewById(id);
      if (pinnedTaiwanIndexRecyclerView == null) {
        break missingId;
      }

      id = R.id.quote_distribution_container_contraintLayout;
      ConstraintLayout quoteDistributionContainerContraintLayout = rootView.findViewById(id);
      if (quoteDistributionContainerContraintLayout == null) {
        break missingId;
      }

      id = R.id.quote_distribution_container_frameLayout;
      FrameLayout quoteDistributionContainerFrameLayout = rootView.findViewById(id);
      if (quoteDistributionContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.stock_contribution_container_frameLayout;
      FrameLayout stockContributionContainerFrameLayout = rootView.findViewById(id);
      if (stockContributionContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.stock_contribution_top_constraintLayout;
      ConstraintLayout stockContributionTopConstraintLayout = rootView.findViewById(id);
      if (stockContributionTopConstraintLayout == null) {
        break missingId;
      }

      id = R.id.stock_leaderboard_constraintLayout;
      ConstraintLayout stockLeaderboardConstraintLayout = rootView.findViewById(id);
      if (stockLeaderboardConstraintLayout == null) {
        break missingId;
      }

      // The tab layouts and their ViewPager2 pagers are only located here. bind does not link any
      // TabLayout to a pager, so the caller must connect them after binding.
      id = R.id.stock_leaderboard_tabLayout;
      TabLayout stockLeaderboardTabLayout = rootView.findViewById(id);
      if (stockLeaderboardTabLayout == null) {
        break missingId;
      }

      id = R.id.stock_leaderboard_viewPager2;
      ViewPager2 stockLeaderboardViewPager2 = rootView.findViewById(id);
      if (stockLeaderboardViewPager2 == null) {
        break missingId;
      }

      id = R.id.taiwan_index_chart_indicator_tabLayout;
      TabLayout taiwanIndexChartIndicatorTabLayout = rootView.findViewById(id);
      if (taiwanIndexChartIndicatorTabLayout == null) {
        break missingId;
      }

      id = R.id.taiwan_index_chart_tabLayout;
      TabLayout taiwanIndexChartTabLayout = rootView.findViewById(id);
      if (taiwanIndexChartTabLayout == null) {
        break missingId;
      }

      id = R.id.taiwan_index_chart_viewPager2;
      ViewPager2 taiwanIndexChartViewPager2 = rootView.findViewById(id);
      if (taiwanIndexChartViewPager2 == null) {
        break missingId;
      }

      id = R.id.textView192;
      TextView textView192 = rootView.findViewById(id);
      if (textView192 == null) {
        break missingId;
      }

      id = R.id.textView194;
      TextView textView194 = rootView.findViewById(id);
      if (textView194 == null) {
        break missingId;
      }

      id = R.id.textView196;
      TextView textView196 = rootView.findViewById(id);
      if (textView196 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view23;
      View view23 = rootView.findViewById(id);
      if (view23 == null) {
        break missingId;
      }

      id = R.id.view30;
      View view30 = rootView.findViewById(id);
      if (view30 == null) {
        break missingId;
      }

      id = R.id.view31;
      View view31 = rootView.findViewById(id);
      if (view31 == null) {
        break missingId;
      }

      id = R.id.view32;
      View view32 = rootView.findViewById(id);
      if (view32 == null) {
        break missingId;
      }

      // This is the last required lookup. Reaching the next statement means every id lookup in
      // this block found a view.
      id = R.id.view33;
      View view33 = rootView.findViewById(id);
      if (view33 == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as coordinatorLayout, and passes every
      // other local in the constructor's parameter order.
      return new TaiwanIndexFragmentBinding((CoordinatorLayout) rootView, barrier2, chartTouchpadView,
          collapsingContainerConstraintLayout, contentScrollView, contributionDescriptionImageView,
          contributionMoreImageView, contributionMoreLinearLayout, contributionMoreTextView,
          contributionTitleTextView, coordinatorLayout, currentTabTitleTextView, decoView,
          descriptionImageView, detailMarketContainerConstraintLayout, detailMarketTabLayout,
          detailMarketViewPager2, determineInScreenBottomView, determineInScreenTopView,
          headerAppBarLayout, imageView57, imageView60, listedTaiwanIndexPlaceholderView,
          listedTaiwanIndexRecyclerView, marketContainerContraintLayout, marketTabLayout,
          marketViewPager2, monitorTaiwanIndexTextView, moreDetailMarketImageView,
          moreDetailMarketLinearLayout, moreDetailMarketTextView, moreLeaderboardRankTextView,
          moreMarketLinearLayout, moreMarketTextView, moreStockLeaderboardLinearLayout,
          pinnedTaiwanIndexRecyclerView, quoteDistributionContainerContraintLayout,
          quoteDistributionContainerFrameLayout, stockContributionContainerFrameLayout,
          stockContributionTopConstraintLayout, stockLeaderboardConstraintLayout,
          stockLeaderboardTabLayout, stockLeaderboardViewPager2, taiwanIndexChartIndicatorTabLayout,
          taiwanIndexChartTabLayout, taiwanIndexChartViewPager2, textView192, textView194,
          textView196, titleTextView, view23, view30, view31, view32, view33);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the @NonNull promise on the fields: no binding object is returned with a
    // view missing, and the message tells the caller which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
