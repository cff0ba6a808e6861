/*
 * Builds the Taiwan index page: a pager of charts for the pinned indices with a matching pinned
 * list, a list of other indices, and five sections (market, detail market, quote distribution,
 * stock leaderboard, contribution ranking) whose setup waits until they scroll into view. View
 * state from the view model goes through handleViewStateChanged into the chart pager and both list
 * adapters. A touchpad view turns drags into fake drags of the chart pager and turns taps into
 * clicks on the pinned items. The lazy-init scroll listener also watches two marker views and logs
 * a contribution-stay event once they stay on screen together for three seconds, at most once per
 * resume. The binding is valid only between onViewCreated and onDestroyView, so callbacks that can
 * fire later read _binding and fall back to an empty result.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.R
import com.privovio.chipk.databinding.TaiwanIndexFragmentBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.getCommonDialog
import com.privovio.chipk.extension.isEventInside
import com.privovio.chipk.extension.setupWithViewPager2
import com.privovio.chipk.screen.indexbargainingchip.IndexBargainingChipActivity
import com.privovio.chipk.screen.leaderboard.LeaderboardTab
import com.privovio.chipk.screen.leaderboard.StockLeaderboardActivity
import com.privovio.chipk.screen.mainpage.index.IndexUtils
import com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution.ContributionFragment
import com.privovio.chipk.screen.mainpage.index.taiwanindex.chart.TaiwanIndexChartFragment
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceTab
import com.privovio.chipk.screen.mainpage.index.taiwanindex.lazyinit.LazyInitializeItem
import com.privovio.chipk.screen.mainpage.index.taiwanindex.lazyinit.LazyInitializeScrollChangedListener
import com.privovio.chipk.screen.mainpage.index.taiwanindex.listed.ListedTaiwanIndexAdapter
import com.privovio.chipk.screen.mainpage.index.taiwanindex.market.DetailMarketTab
import com.privovio.chipk.screen.mainpage.index.taiwanindex.market.MarketTab
import com.privovio.chipk.screen.mainpage.index.taiwanindex.pinned.PinnedTaiwanIndexAdapter
import com.privovio.chipk.screen.mainpage.index.taiwanindex.quotestatistic.QuoteStatisticFragment
import com.privovio.chipk.screen.mainpage.index.taiwanindex.rank.StockRankingTab
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.chipk.screen.marketsperformance.MarketsPerformanceActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.dialogs.getSuggestDialog
import module.dialogs.getSuggestSuccessDialog
import module.dialogs.showDialog
import module.event.EventObserver
import module.viewpager.CommonFragmentStateAdapter
import module.viewpager.ViewPager2Item
import org.koin.androidx.viewmodel.ext.android.viewModel

class TaiwanIndexFragment : Fragment(R.layout.taiwan_index_fragment) {

    companion object {
        fun newInstance() = TaiwanIndexFragment()

        /**
         * 貢獻度排行停留統計秒數（millisecond）
         */
        private const val STAY_CONTRIBUTION_RANK_MILLISECOND = 3000L
    }

    private var _binding: TaiwanIndexFragmentBinding? = null
    /**
     * Throws between onDestroyView and the next onViewCreated, which is why listeners and commit
     * callbacks that may run late use _binding instead.
     */
    private val binding get() = _binding!!
    private val viewModel: TaiwanIndexViewModel by viewModel()

    /**
     * Created in initTaiwanIndex and read by updateChartAdapter, updateChartTitle and the page
     * callback, so view state must not be handled before onViewCreated has run; observing starts
     * in onActivityCreated, which comes later.
     */
    private lateinit var chartPagerAdapter: CommonFragmentStateAdapter
    private lateinit var pinnedTaiwanIndexAdapter: PinnedTaiwanIndexAdapter
    private lateinit var listedTaiwanIndexAdapter: ListedTaiwanIndexAdapter
    private lateinit var appBarOffsetChangedListener: AppBarLayout.OnOffsetChangedListener

    /**
     * lazy initialize listener
     */
    private var lazyInitializeListener: LazyInitializeScrollChangedListener? = null

    /**
     * 當前 viewState
     */
    private var currentState: TaiwanIndexViewState? = null

    /**
     * 是否已經隨著資料下來後 remove placeholder
     */
    private var hasRemoveListIndexPlaceholder = false

    /**
     * 是否已記錄貢獻排行停留事件
     */
    private var isContributionLogEvent = false

    /**
     * 是否滑動
     */
    private var isTouchScroll = false

    /**
     * Touch X at ACTION_DOWN; later moves are compared with it to decide whether the gesture went
     * past the slop and is a drag rather than a tap.
     */
    private var initialTouchX = 0f
    /**
     * X of the previous touch event; each move passes only the change since then to fakeDragBy, so
     * the pager follows the finger step by step.
     */
    private var lastTouchX = 0f
    private val scrollSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    /**
     * Set to false only by a valid pinned-item click, so the page selection that follows is logged
     * as a tap and the flag goes back to true; every other logged selection counts as a swipe.
     */
    private var switchFromSwipe = true

    /**
     * 儲存統計貢獻度排行停留秒數的rx disposables
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * The placeholder flag is reset because a recreated view has its placeholder again and must
     * hide it when data next arrives, even though this fragment instance hid the earlier one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = TaiwanIndexFragmentBinding.bind(view)
        hasRemoveListIndexPlaceholder = false
        initTaiwanIndex()
        setupLazyInitializeListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each state is applied to the views first and only then kept as currentState.
        viewModel.state.observe(
            viewLifecycleOwner, Observer { viewState ->
            handleViewStateChanged(viewState)
            currentState = viewState
        }
        )

        // Answers suggestions sent from the contribution info dialog; only a success result opens
        // the success dialog.
        viewModel.sendSuggestionEvent.observe(
            viewLifecycleOwner, EventObserver { event ->
            if (event is SuggestionEvent.Success) {
                requireActivity().getSuggestSuccessDialog().showDialog()
            }
        }
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * Clearing the flag lets the contribution-stay event be logged again after the next resume.
     */
    override fun onPause() {
        viewModel.onPause()
        isContributionLogEvent = false
        super.onPause()
    }

    /**
     * Listeners are detached while the binding is still valid, and only then is the binding
     * dropped. Clearing disposables cancels a stay timer that is still counting, so it cannot log
     * after the view is gone.
     */
    override fun onDestroyView() {
        binding.headerAppBarLayout.removeOnOffsetChangedListener(appBarOffsetChangedListener)
        lazyInitializeListener?.let { binding.headerAppBarLayout.removeOnOffsetChangedListener(it) }
        binding.contentScrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        lazyInitializeListener = null
        _binding = null
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Chart pages are updated before the title that reads them. The listed list gets a commit
     * callback only until the placeholder is hidden; the callback checks the flag again because
     * several states may be submitted before a commit, and uses _binding because it may run after
     * the view is destroyed.
     */
    private fun handleViewStateChanged(viewState: TaiwanIndexViewState) {
        updateChartAdapter(viewState.pinnedTaiwanIndex)
        updateChartTitle()
        pinnedTaiwanIndexAdapter.submitList(viewState.pinnedTaiwanIndex)
        if (!hasRemoveListIndexPlaceholder && viewState.listedTaiwanIndex.isNotEmpty()) {
            listedTaiwanIndexAdapter.submitList(
                viewState.listedTaiwanIndex
            ) {
                if (!hasRemoveListIndexPlaceholder) {
                    _binding?.listedTaiwanIndexPlaceholderView?.isVisible = false
                    hasRemoveListIndexPlaceholder = true
                }
            }
        } else {
            listedTaiwanIndexAdapter.submitList(viewState.listedTaiwanIndex)
        }
    }

    /**
     * Wraps each deferred section as an item that gives its hit rect, or an empty rect once the
     * binding is gone, and the setup to run for it.
     */
    private fun setupLazyInitializeListener() {
        val marketItem = object : LazyInitializeItem() {
            override fun getViewRect(rect: Rect) {
                _binding?.marketContainerContraintLayout?.getHitRect(rect) ?: rect.setEmpty()
            }

            override fun init() {
                initMarketTrending()
            }
        }

        val detailMarketItem = object : LazyInitializeItem() {
            override fun getViewRect(rect: Rect) {
                _binding?.detailMarketContainerConstraintLayout?.getHitRect(rect) ?: rect.setEmpty()
            }

            override fun init() {
                initDetailMarketTrending()
            }
        }

        val quoteItem = object : LazyInitializeItem() {
            override fun getViewRect(rect: Rect) {
                _binding?.quoteDistributionContainerContraintLayout?.getHitRect(rect)
                    ?: rect.setEmpty()
            }

            override fun init() {
                initQuoteDistribution()
            }
        }

        val leaderboardItem = object : LazyInitializeItem() {
            override fun getViewRect(rect: Rect) {
                _binding?.stockLeaderboardConstraintLayout?.getHitRect(rect) ?: rect.setEmpty()
            }

            override fun init() {
                initStockLeaderboard()
            }
        }

        val contributionItem = object : LazyInitializeItem() {
            override fun getViewRect(rect: Rect) {
                _binding?.stockContributionTopConstraintLayout?.getHitRect(rect) ?: rect.setEmpty()
            }

            override fun init() {
                initStockContribution()
            }
        }
        val lazyInitItems = listOf(
            marketItem, detailMarketItem, quoteItem, leaderboardItem, contributionItem
        )
        lazyInitializeListener = object : LazyInitializeScrollChangedListener(lazyInitItems) {
            // Starts from the scroll view's drawing rect and lowers its bottom by totalScrollRange
            // plus the behavior's topAndBottomOffset, which is 0 with the header expanded and
            // -totalScrollRange when it is collapsed. Example: range 300 and offset -100 lower the
            // bottom by 200; fully collapsed lowers it by 0. The casts require the app bar to sit
            // in a CoordinatorLayout with an AppBarLayout.Behavior.
            override fun getVisibleRect(rect: Rect) {
                _binding?.contentScrollView?.let { scrollView ->
                    _binding?.headerAppBarLayout?.let { abl ->
                        scrollView.getDrawingRect(rect)
                        rect.bottom -=
                            abl.totalScrollRange + ((abl.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior).topAndBottomOffset
                        return
                    }
                }
                rect.setEmpty()
            }

            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
                // Because calculationStayTimeAndLog restarts the timer, every scroll event while
                // both markers are on screen restarts the three-second count; the stay is logged
                // only after three seconds with no scroll event. Once logged, the check is skipped
                // until onPause clears the flag.
                if (!isContributionLogEvent) {
                    val isDisplayInScreenTop = isDisplayInScreen(binding.determineInScreenTopView)
                    val isDisplayInScreenBottom =
                        isDisplayInScreen(binding.determineInScreenBottomView)
                    if (isDisplayInScreenTop && isDisplayInScreenBottom) {
                        //上下區塊同時在螢幕內才算全身貢獻排行被看到
                        calculationStayTimeAndLog()
                    } else {
                        //沒在螢幕內時清空之前的rx disposables 以達到只有全身在螢幕內才算看到
                        disposables.clear()
                    }
                }
            }
        }
        // The same object listens to app bar offsets and to content scrolling, because either one
        // moves the sections relative to the visible area; both registrations are removed in
        // onDestroyView.
        binding.headerAppBarLayout.addOnOffsetChangedListener(lazyInitializeListener)
        binding.contentScrollView.setOnScrollChangeListener(lazyInitializeListener)
    }

    /**
     * Uses replace, so a repeated call swaps in a fresh ContributionFragment instead of stacking
     * one. The more button opens the index detail screen for a fixed index code and labels. The
     * info dialog's positive action opens a suggestion dialog whose text goes to
     * viewModel.sendSuggestion, and the sendSuggestionEvent observer shows the result.
     */
    private fun initStockContribution() {
        childFragmentManager.beginTransaction().replace(
            binding.stockContributionContainerFrameLayout.id, ContributionFragment.newInstance()
        ).commit()
        binding.contributionMoreLinearLayout.setOnClickListener {
            FirebaseEvent.Contribution.ClickedMoreButton.logEvent()
            requireContext().startActivity(
                IndexBargainingChipActivity.createIntent(
                    requireContext(), "TWA00", "加權指數", "貢獻排行"
                )
            )
        }
        binding.contributionDescriptionImageView.setOnClickListener {
            requireActivity().getCommonDialog(
                title = getString(R.string.stock_contribution_top),
                content = getString(R.string.contribution_detail_content),
                positiveContent = getString(R.string.contribution_detail_suggest),
                positiveClick = {
                    requireActivity().getSuggestDialog { text ->
                        viewModel.sendSuggestion(text)
                    }.showDialog()
                },
                negativeContent = getString(R.string.contribution_detail_i_know)
            ).show()
        }
    }

    private fun initTaiwanIndex() {
        binding.monitorTaiwanIndexTextView.setOnClickListener {
            this.context?.let {
                FlurryModule.logEnterIndexMonitor()
                startActivity(IndexMonitorActivity.createIntent(it))
            }
        }
        // verticalOffset runs from 0 down to minus the scroll range, so height plus offset reaches
        // 0 only when the header has scrolled by the full collapsing container height, and then
        // the chart tab layout is hidden. Example: with height 400, offset -400 hides it and -399
        // shows it.
        appBarOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            (_binding?.collapsingContainerConstraintLayout?.height?.plus(verticalOffset))?.let {
                _binding?.taiwanIndexChartTabLayout?.isVisible = it != 0
            }
        }
        binding.headerAppBarLayout.addOnOffsetChangedListener(appBarOffsetChangedListener)
        binding.taiwanIndexChartViewPager2.apply {
            chartPagerAdapter = CommonFragmentStateAdapter(this@TaiwanIndexFragment)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Set on the first settling state and never reset; page selections before it are
                // not logged, and each one after it is logged as a tap or a swipe according to
                // switchFromSwipe.
                var firstScroll = false

                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                        firstScroll = true
                    }
                }

                override fun onPageSelected(position: Int) {
                    updateChartTitle()
                    if (firstScroll) {
                        val item = chartPagerAdapter.currentList.get(position)
                        if (!switchFromSwipe) {
                            FlurryModule.logClickTaiwanIndexChartTab("B", item.title)
                            switchFromSwipe = true
                        } else {
                            FlurryModule.logSwipeTaiwanIndexChartTab("B", item.title)
                        }
                    }
                }
            })
            adapter = chartPagerAdapter
        }

        binding.taiwanIndexChartTabLayout.setupWithViewPager2(binding.taiwanIndexChartViewPager2)
        // Both tab layouts follow the same chart pager, so either one shows the current chart
        // page.
        binding.taiwanIndexChartIndicatorTabLayout.setupWithViewPager2(binding.taiwanIndexChartViewPager2)
        binding.pinnedTaiwanIndexRecyclerView.apply {
            pinnedTaiwanIndexAdapter = PinnedTaiwanIndexAdapter { position ->
                val count = pinnedTaiwanIndexAdapter.itemCount
                // Accepts only positions from 0 to itemCount - 1. A valid tap marks the coming
                // page change as a click and selects the chart page at the same index; this works
                // because pinned items and chart pages are both built from the same
                // pinnedTaiwanIndex list in the same order.
                if (position in 0..count && count > position) {
                    switchFromSwipe = false
                    binding.taiwanIndexChartViewPager2.setCurrentItem(position)
                }
            }
            adapter = pinnedTaiwanIndexAdapter
        }
        binding.listedTaiwanIndexRecyclerView.apply {
            addDividerItemDecoration(R.drawable.listed_taiwan_index_divider)
            listedTaiwanIndexAdapter = ListedTaiwanIndexAdapter { product ->
                context?.let {
                    // Products that IndexUtils cannot classify get a short toast instead of the
                    // detail screen.
                    if (IndexUtils.getProductType(product.id) == null) {
                        Toast.makeText(it, "資料正在建構中，敬請期待 :)", Toast.LENGTH_SHORT).show()
                    } else {
                        // 點擊自選、類股指數指數明細
                        FirebaseEvent.EnterIndexDetail(product.name).logEvent()
                        FlurryModule.logEnterTaiwanIndexDetail(product.name)
                        it.startActivity(
                            IndexBargainingChipActivity.createIntent(
                                it, product.id, product.name
                            )
                        )
                    }
                }
            }
            adapter = listedTaiwanIndexAdapter
        }

        // Touches on the touchpad go to handleChartTabOnTouchEvent, which moves the chart pager
        // and forwards taps to the pinned list.
        binding.chartTouchpadView.setOnTouchListener(::handleChartTabOnTouchEvent)
    }

    /**
     * Builds one page per StockRankingTab in declaration order and titles each tab from the same
     * list, so tabs[position] always matches its page. The page callback drops the first selection
     * it receives and logs later tab changes.
     */
    private fun initStockLeaderboard() {
        val tabs = StockRankingTab.values().toList()
        CommonFragmentStateAdapter(this@TaiwanIndexFragment).apply {
            submitList(tabs)
            binding.stockLeaderboardViewPager2.adapter = this
        }
        binding.stockLeaderboardTabLayout.setupWithViewPager2(binding.stockLeaderboardViewPager2) { tab, position ->
            tab.text = tabs[position].title
        }
        binding.stockLeaderboardViewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            private var skip = true
            override fun onPageSelected(position: Int) {
                if (skip) {
                    skip = false
                } else {
                    FlurryModule.logSelectedStockLeaderboardTabFromTaiwanIndex(tabs[position].title)
                }
            }
        }
        )
        binding.moreStockLeaderboardLinearLayout.setOnClickListener {
            context?.let {
                // The when is used as a value and so must cover every StockRankingTab; adding a
                // constant needs a matching LeaderboardTab here.
                val leaderboardTab = when (tabs[binding.stockLeaderboardViewPager2.currentItem]) {
                    StockRankingTab.GrowingLeader -> LeaderboardTab.GrowingLeader
                    StockRankingTab.FallingLeader -> LeaderboardTab.FallingLeader
                    StockRankingTab.VolumeLeader -> LeaderboardTab.VolumeLeader
                    StockRankingTab.HitLimitUp -> LeaderboardTab.HitLimitUp
                    StockRankingTab.HitLimitDown -> LeaderboardTab.HitLimitDown
                }
                FlurryModule.logClickMoreStockLeaderboard()
                startActivity(
                    StockLeaderboardActivity.createIntent(
                        it, leaderboardTab
                    )
                )
            }
        }
    }

    /**
     * 點擊或左右滑動，可進行切換
     */
    private fun initMarketTrending() {
        // The more button does not depend on the pager. The pager gets one page per MarketTab and,
        // like the leaderboard, skips logging the first selection it receives.
        binding.moreMarketLinearLayout.setOnClickListener {
            context?.let {
                FlurryModule.logClickMoreMarket()
                startActivity(MarketsPerformanceActivity.createIntent(it))
            }
        }
        val tabs = MarketTab.values().toList()
        CommonFragmentStateAdapter(this@TaiwanIndexFragment).apply {
            submitList(tabs)
            binding.marketViewPager2.adapter = this
        }
        binding.marketTabLayout.setupWithViewPager2(binding.marketViewPager2) { tab, position ->
            tab.text = tabs[position].title
        }
        binding.marketViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var skip = true
            override fun onPageSelected(position: Int) {
                if (skip) {
                    skip = false
                } else {
                    FlurryModule.logSelectedMarketTab(tabs[position].title)
                }
            }
        }
        )
    }

    private fun initDetailMarketTrending() {
        val tabs = DetailMarketTab.values().toList()
        CommonFragmentStateAdapter(this).apply {
            submitList(tabs)
            binding.detailMarketViewPager2.adapter = this
        }
        binding.detailMarketTabLayout.setupWithViewPager2(binding.detailMarketViewPager2) { tab, position ->
            tab.text = tabs[position].title
            // The tag carries the DetailMarketTab so the selection listener can log it without
            // looking up the position.
            tab.tag = tabs[position]
        }
        binding.detailMarketTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 切換 tab 紀錄
                (tab.tag as? DetailMarketTab)?.logEvent()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        )
        binding.moreDetailMarketLinearLayout.setOnClickListener {
            FirebaseEvent.DetailIndustryDistribution.Preview.ViewMore.logEvent()
            context?.let {
                val detailMarketTab =
                    tabs[binding.detailMarketTabLayout.selectedTabPosition]
                // Picks the full-page tab with the same productScope; first throws
                // NoSuchElementException when nothing matches, so every DetailMarketTab scope
                // needs a DetailMarketsPerformanceTab counterpart.
                val tab = DetailMarketsPerformanceTab.values().first { tab ->
                    tab.productScope == detailMarketTab.productScope
                }
                startActivity(DetailMarketsPerformanceActivity.createIntent(it, tab))
            }
        }
        // Shows a fixed explanation with only a dismiss button.
        binding.descriptionImageView.setOnClickListener {
            requireActivity().getCommonDialog(
                content = "此細產業及概念股為Northwind 自編指數，產業內容相較於證交所分類的產業類股，產業會分類的較細。",
                negativeContent = "我知道了",
            ).show()
        }
    }

    /**
     * Like the contribution section, uses replace to put the statistics fragment into its
     * container.
     */
    private fun initQuoteDistribution() {
        childFragmentManager.beginTransaction().replace(
            binding.quoteDistributionContainerFrameLayout.id, QuoteStatisticFragment.newInstance()
        ).commit()
    }

    private fun updateChartTitle() {
        // getOrNull yields null when no page exists at the current index, for example before the
        // first state arrives, and a null title clears the text.
        val item: ViewPager2Item? =
            chartPagerAdapter.currentList.getOrNull(binding.taiwanIndexChartViewPager2.currentItem)
        binding.currentTabTitleTextView.text = item?.title
    }

    /**
     * Runs the chart pager through a fake drag. DOWN records the start, begins the drag and stops
     * parents from intercepting; MOVE passes the X change and marks a scroll once the finger is
     * more than scrollSlop from the start; CANCEL and UP end the drag and release interception.
     * Example: slop 16, down at 100, up at 110 is a tap and clicks the pinned item under the
     * finger, while a move to 120 makes it a drag. Every branch returns true so the view keeps
     * getting the gesture.
     */
    private fun handleChartTabOnTouchEvent(
        view: View,
        motionEvent: MotionEvent
    ): Boolean = when (motionEvent.action) {
        MotionEvent.ACTION_DOWN -> {
            initialTouchX = motionEvent.x
            lastTouchX = motionEvent.x
            isTouchScroll = false
            binding.taiwanIndexChartViewPager2.beginFakeDrag()
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Return true to indicate that we're handling the event.
            true
        }
        MotionEvent.ACTION_MOVE -> {
            val dragged = motionEvent.x - lastTouchX
            binding.taiwanIndexChartViewPager2.fakeDragBy(dragged)
            val dragX = motionEvent.x
            if (abs(dragX - initialTouchX) > scrollSlop) {
                isTouchScroll = true
            }
            lastTouchX = motionEvent.x
            // Return true to indicate that we're handling the event.
            true
        }
        MotionEvent.ACTION_CANCEL -> {
            binding.taiwanIndexChartViewPager2.endFakeDrag()
            view.parent.requestDisallowInterceptTouchEvent(false)
            // Return true to indicate that we're handling the event.
            true
        }
        MotionEvent.ACTION_UP -> {
            binding.taiwanIndexChartViewPager2.endFakeDrag()
            view.parent.requestDisallowInterceptTouchEvent(false)
            // Treat as a tap when the finger did not scroll.
            if (!isTouchScroll) performClickOnViewHolder(motionEvent)
            // Return true to indicate that we're handling the event.
            true
        }
        else -> {
            // Return true to indicate that we're handling the event.
            true
        }
    }

    private fun performClickOnViewHolder(motionEvent: MotionEvent) {
        // Does nothing unless the pinned list uses a GridLayoutManager.
        val layoutManager =
            binding.pinnedTaiwanIndexRecyclerView.layoutManager as? GridLayoutManager ?: return
        // Checks only positions 0 to 2 and clicks the first item that contains the event;
        // positions with no view give null and are skipped.
        for (index in 0..2) {
            val itemView = layoutManager.findViewByPosition(index)
            if (itemView?.isEventInside(motionEvent) == true) {
                itemView.performClick()
                break
            }
        }
    }

    /**
     * If no chart pages exist yet, submits them and, after the commit, moves to the last pinned
     * index outside 08:30–14:50. Otherwise pages are rebuilt only when the count changes or a
     * title differs at some position: old [A, B] and new [A, C] rebuild, but new [A, B] with fresh
     * prices does not. An active fake drag is ended before pages are replaced, so no drag stays
     * open across the change.
     */
    private fun updateChartAdapter(pinnedTaiwanIndex: List<ProductWithPrice>) {
        val oldList = chartPagerAdapter.currentList
        if (oldList.isEmpty()) {
            val newList = pinnedTaiwanIndex.map { it.toViewPager2Item() }
            chartPagerAdapter.submitList(newList) {
                if (!showMorningMarket()) {
                    binding.taiwanIndexChartViewPager2.setCurrentItem(
                        pinnedTaiwanIndex.lastIndex
                    )
                }
            }
        } else {
            val newList = when {
                oldList.size != pinnedTaiwanIndex.size -> pinnedTaiwanIndex.map { it.toViewPager2Item() }
                else -> {
                    val isTitleEqual =
                        oldList.mapIndexed { index, viewPager2Item -> viewPager2Item.title == pinnedTaiwanIndex[index].name }
                            .all { it }
                    if (isTitleEqual) {
                        null
                    } else {
                        pinnedTaiwanIndex.map { it.toViewPager2Item() }
                    }
                }
            }
            newList?.let {
                if (binding.taiwanIndexChartViewPager2.isFakeDragging) {
                    binding.taiwanIndexChartViewPager2.endFakeDrag()
                }
                chartPagerAdapter.submitList(it)
            }
        }
    }

    /**
     * 判斷是否在早盤時間
     * 時間：08:30 ~ 14:50
     *
     * @return 是否為早盤時間
     */
    private fun showMorningMarket(): Boolean {
        // Reads the device clock in the default time zone. Every minute of hours 9 to 13 counts;
        // hour 8 counts from minute 30 and hour 14 up to minute 50. Example: 08:29 false, 08:30
        // true, 14:50 true, 14:51 false.
        val instance = Calendar.getInstance()
        val hourOfDay = instance.get(Calendar.HOUR_OF_DAY)
        val minute = instance.get(Calendar.MINUTE)
        return (hourOfDay in 9..13) //9 - 13點肯定在早盤
                || //8點 -> 8點半後算早盤, 14點 -> 14點50分前算早盤
                (if (hourOfDay == 8) {
                    minute >= 30
                } else {
                    hourOfDay == 14 && minute <= 50
                })
    }

    /**
     * The page id is the product id's hashCode widened to Long, so the same product keeps the same
     * page id across submissions; each page creates a chart fragment for that product.
     */
    private fun ProductWithPrice.toViewPager2Item() = object : ViewPager2Item {
        override fun getTitle(): String = name
        override fun getId(): Long = this@toViewPager2Item.id.hashCode().toLong()

        override fun createFragment(): Fragment {
            return TaiwanIndexChartFragment.newInstance(this@toViewPager2Item.id, name)
        }
    }

    private fun isDisplayInScreen(view: View): Boolean {
        // A view that is not shown, because it or an ancestor is not visible or it is not
        // attached, never counts.
        if (!view.isShown) {
            return false
        }
        val actualPosition = Rect()
        view.getGlobalVisibleRect(actualPosition)
        val screenWidth = view.resources.displayMetrics.widthPixels
        val screenHeight = view.resources.displayMetrics.heightPixels
        val screen = Rect(0, 0, screenWidth, screenHeight)
        // Intersects the view's global visible rect with a rect the size of the display in pixels,
        // so a marker that is only partly on screen still returns true.
        return actualPosition.intersect(screen)
    }

    private fun calculationStayTimeAndLog() {
        //開始計算貢獻排行停留3秒之前先清空之前的 rx disposables
        disposables.clear()
        // A single 3000 ms timer runs on the io scheduler and delivers on the main thread, where
        // it logs the stay event and sets the flag that stops further checks until onPause.
        Single.timer(STAY_CONTRIBUTION_RANK_MILLISECOND, TimeUnit.MILLISECONDS).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onSuccess = {
            FirebaseEvent.Contribution.StayTaiwanIndexContribution.logEvent()
            isContributionLogEvent = true
        }).addTo(disposables)
    }

}
