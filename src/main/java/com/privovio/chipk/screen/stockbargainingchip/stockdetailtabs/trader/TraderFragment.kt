/*
 * Shows a stock's trader-count chart and table, redrawn from each TraderViewModel state emission.
 * Two tab rows pick a major and a retail trader count. A tab choice sends the pair to the view
 * model. When the retail count would exceed the major count, the other row is first switched to
 * the type from findAgreementType. A long press on the chart turns on highlighting, a date label
 * and a marker, and the end of the gesture turns them off. The host calls onStockChanged to make
 * the view model load another stock.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentTraderBinding
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.MajorTraderType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.RetailTraderType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.TraderData
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import module.WorkingState
import module.chipk.FirebaseEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class TraderFragment :
    Fragment(R.layout.fragment_trader),
    StockStateChangedListener {

    /**
     * Assigned in onViewCreated from the inflated layout; every helper below reads it through
     * binding.
     */
    private var _binding: FragmentTraderBinding? = null

    /**
     * The !! means any access before onViewCreated has bound the layout throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Koin's viewModel delegate creates the instance lazily on first access, scoped to this
     * fragment.
     */
    private val viewModel: TraderViewModel by viewModel()

    companion object {
        @JvmStatic
        fun newInstance() = TraderFragment()
    }

    /**
     * Binding must come first because all three init helpers read binding. The RecyclerView's
     * adapter is set here, before any state arrives, so updateTraderTable can cast it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentTraderBinding.bind(view)
        initTabLayoutOnTabSelectedListener()
        initAbbBar()
        initRecyclerView()
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed rather than
     * when the fragment is.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Mapping to the default pair and applying distinctUntilChanged means the tabs are
        // reselected only when the defaults change, not on every loading or data emission.
        Transformations.map(viewModel.state) { state ->
            state.defaultMajorTraderState to state.defaultRetailTraderState
        }.distinctUntilChanged().observe(viewLifecycleOwner, Observer { pair ->
            val majorType = pair.first
            val retailType = pair.second
            // If either default is still null, no tab is selected and the rows stay as they are.
            if (majorType != null && retailType != null) {
                // Programmatic select() fires the tab listeners set up in
                // initTabLayoutOnTabSelectedListener, so this also logs tab events and calls
                // viewModel.setSelectedState.
                setDefaultSelectState(majorType, retailType)
            }
        })
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            onViewStateChanged(state)
        })
    }

    /**
     * getTabAt returns null for an out-of-range position, so a type whose position has no tab is
     * silently skipped.
     */
    private fun setDefaultSelectState(majorType: MajorTraderType, retailType: RetailTraderType) {
        val majorPosition = MajorTraderType.getPosition(majorType)
        val retailPosition = RetailTraderType.getPosition(retailType)
        binding.majorTraderNumTabLayout.getTabAt(majorPosition)?.select()
        binding.retailTraderNumTabLayout.getTabAt(retailPosition)?.select()
    }

    /**
     * The chart and table are updated first, then the working state overrides their visibility.
     * Loading hides both even when data exists, and Finished keeps whatever the update methods
     * chose.
     */
    private fun onViewStateChanged(viewState: TraderViewState) {

        updateTraderChart(viewState)
        updateTraderTable(viewState.traderNumListState)
        when (viewState.workingState) {
            WorkingState.Pending, WorkingState.Loading -> {
                binding.traderChart.visibility = View.INVISIBLE
                binding.traderDataRecyclerView.visibility = View.INVISIBLE
                binding.traderNoDataTextView.visibility = View.GONE
                binding.contentSwipeRefreshLayout.isRefreshing = true
            }
            WorkingState.Finished -> {
                binding.contentSwipeRefreshLayout.isRefreshing = false
            }
            is WorkingState.Error -> {
                binding.traderChart.visibility = View.INVISIBLE
                binding.traderDataRecyclerView.visibility = View.INVISIBLE
                // On error the shared no-data text is reused with the server-error message instead
                // of the empty-list wording.
                binding.traderNoDataTextView.text = getString(R.string.no_data_textView_server_exp)
                binding.traderNoDataTextView.visibility = View.VISIBLE
                binding.contentSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Listeners are rebuilt on every state update and capture that update's viewState, so the
     * marker and the date lookup always read the latest list.
     */
    private fun updateTraderChart(viewState: TraderViewState) {

        // An empty list returns before any listener or data is set, leaving the previous chart
        // content hidden behind the no-chart text.
        if (viewState.traderNumListState.isEmpty()) {
            binding.traderLineLegendLinear.visibility = View.INVISIBLE
            binding.traderChart.visibility = View.INVISIBLE
            binding.traderNoChartDataTextView.visibility = View.VISIBLE
            return
        } else {
            binding.traderLineLegendLinear.visibility = View.VISIBLE
            binding.traderChart.visibility = View.VISIBLE
            binding.traderNoChartDataTextView.visibility = View.INVISIBLE
        }
        with(binding.traderChart) {
            setViewState(viewState.traderChartState)
            initTraderChart()
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                }

                override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                    binding.traderChartPricingTimeTextView.visibility =
                        View.VISIBLE
                    highlight?.run {
                        updatePricingTimePosition(xValue = x)

                        // The chart's x axis runs opposite to the list order
                        val date = viewState.run {
                            // With showCount 20, x = 0 maps to list index 19 and x = 19 to index
                            // 0. This requires showCount to be no larger than the list size.
                            val index = traderChartState.showCount - x.toInt() - 1
                            traderNumListState[index].date
                        }
                        // Takes the characters at positions 4–5 and 6–7 and joins them with a
                        // slash, so the date string must be at least eight characters long or
                        // substring throws.
                        binding.traderChartPricingTimeTextView.text =
                            String.format("%s/%s", date.substring(4, 6), date.substring(6, 8))
                    }
                }
            })
            setOnChartGestureListener(object : OnChartGestureListener {
                override fun onChartGestureStart(
                    me: MotionEvent,
                    lastPerformedGesture: ChartTouchListener.ChartGesture
                ) {
                }

                override fun onChartGestureEnd(
                    me: MotionEvent,
                    lastPerformedGesture: ChartTouchListener.ChartGesture
                ) {
                    // Undoes everything onChartLongPressed turned on, so a plain drag or tap
                    // afterwards shows no highlight, label or marker.
                    binding.traderChartPricingTimeTextView.visibility = View.GONE

                    // The cast throws ClassCastException if any data set from TraderLineDataSet is
                    // not a LineDataSet.
                    repeat(binding.traderChart.lineData.dataSets.size) { index ->
                        val set: LineDataSet =
                            binding.traderChart.lineData.dataSets[index] as LineDataSet
                        set.isHighlightEnabled = false
                    }

                    binding.traderChart.setIfLockDrag(false)
                    binding.traderChart.marker = null
                    binding.traderChart.isHighlightPerDragEnabled = false
                }

                // Highlighting is off by default and is turned on only here, giving a single
                // vertical 1-pixel line per set with no horizontal line.
                override fun onChartLongPressed(me: MotionEvent) {
                    repeat(binding.traderChart.lineData.dataSets.size) { index ->
                        val set: LineDataSet =
                            binding.traderChart.lineData.dataSets[index] as LineDataSet
                        set.isHighlightEnabled = true
                        set.setDrawHorizontalHighlightIndicator(false)
                        set.setDrawVerticalHighlightIndicator(true)
                        set.highlightLineWidth = 1f
                        set.highLightColor = ContextCompat.getColor(
                            context,
                            R.color.large_trader_chart_highlight_ffffff
                        )
                    }
                    this@with.setIfLockDrag(true)
                    this@with.isHighlightPerDragEnabled = true
                    // The marker is given this state's viewState so it can show values for the
                    // highlighted point, and chartView so it can position itself within the chart.
                    val marker = TraderMarkerView(
                        context,
                        R.layout.markerview_large_trader,
                        viewState
                    ).apply {
                        chartView = binding.traderChart
                    }
                    this@with.marker = marker
                    // Highlights the entry under the finger immediately, so the long press itself
                    // shows the marker without waiting for a drag.
                    this@with.highlightValue(this@with.getHighlightByTouchPoint(me.x, me.y))

                    // Logged label is "[major],[retail]" built from the selected tab texts. A row
                    // with no selection gives an empty string inside its brackets, because
                    // selectedTabPosition is then -1 and getTabAt returns null.
                    FirebaseEvent.Trader.LongClickChart(
                        "[${binding.majorTraderNumTabLayout.getTabAt(binding.majorTraderNumTabLayout.selectedTabPosition)?.text?.toString() ?: ""}]," +
                                "[${
                                    binding.retailTraderNumTabLayout.getTabAt(
                                        binding.retailTraderNumTabLayout.selectedTabPosition
                                    )?.text?.toString() ?: ""
                                }]"
                    ).logEvent()
                }

                override fun onChartDoubleTapped(me: MotionEvent) {
                }

                override fun onChartSingleTapped(me: MotionEvent) {
                }

                override fun onChartFling(
                    me1: MotionEvent,
                    me2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ) {
                }

                override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
                }

                override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
                }
            })
        }
        // Data is attached after the listeners and chart setup so the first draw already uses the
        // configured chart.
        showTraderDataChart(viewState)
    }

    private fun showTraderDataChart(viewState: TraderViewState) {
        // Builds the lines from the whole view state; the first set is needed to create the
        // LineData, so lineList must not be empty or index 0 throws.
        val traderLineDataSetFactory = TraderLineDataSet(viewState)
        val lineList = traderLineDataSetFactory.getTraderLineDataSet()
        val firstLineDataSet = lineList[0] as ILineDataSet
        binding.traderChart.data = LineData(firstLineDataSet)
        lineList.forEachIndexed { index, iLineDataSet ->
            if (index == 0) return@forEachIndexed
            // Remaining sets are appended to the same LineData; invalidate below then redraws all
            // of them.
            binding.traderChart.lineData.addDataSet(iLineDataSet)
        }
        binding.traderChart.invalidate()
    }

    /**
     * The cast relies on initRecyclerView having installed a TraderAdapter in onViewCreated.
     */
    private fun updateTraderTable(traderList: List<TraderData>) {
        if (traderList.isEmpty()) {
            binding.traderDataRecyclerView.visibility = View.INVISIBLE
            binding.traderNoDataTextView.visibility = View.VISIBLE
            return
        } else {
            binding.traderDataRecyclerView.visibility = View.VISIBLE
            binding.traderNoDataTextView.visibility = View.INVISIBLE
        }
        (binding.traderDataRecyclerView.adapter as TraderAdapter).submitList(traderList)
    }

    /**
     * Adds one tab per enum value in declaration order, with no tab selected and before any
     * listener is attached, so building the rows fires no selection events.
     */
    private fun initTabLayoutOnTabSelectedListener() {
        //初始化分點人數 Tab
        MajorTraderType.values().indices.forEach {
            binding.majorTraderNumTabLayout.addTab(
                binding.majorTraderNumTabLayout.newTab()
                    .setText(MajorTraderType.values()[it].num.toString()), it, false
            )
        }

        RetailTraderType.values().indices.forEach {
            binding.retailTraderNumTabLayout.addTab(
                binding.retailTraderNumTabLayout.newTab()
                    .setText(RetailTraderType.values()[it].num.toString()), it, false
            )
        }

        binding.majorTraderNumTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab text is each type's num, which both listeners parse back with toInt;
                // changing the tab text format would make toInt throw.
                val selectedTab = tab.text.toString()
                FirebaseEvent.Trader.MajorTabChanged(selectedTab)
                    .logEvent()

                val majorTraderType =
                    MajorTraderType.getType(selectedTab.toInt())
                // With no retail tab selected, the fallback is the major num itself, so the
                // comparison below is false and the retail type becomes getType of that num.
                val retailSelectedNum =
                    binding.retailTraderNumTabLayout.getTabAt(
                        binding.retailTraderNumTabLayout.selectedTabPosition
                    )?.text?.toString()?.toInt() ?: majorTraderType.num
                val retailTraderType = RetailTraderType.getType(retailSelectedNum)
                // Example: major tab reads 5 and retail tab reads 10; 5 < 10, so the retail row
                // jumps to the agreement type for 5.
                if (majorTraderType.num < retailSelectedNum) {
                    val agreementType = RetailTraderType.findAgreementType(
                        majorTraderType
                    )
                    // This select() runs the retail listener as well, because TabLayout records
                    // the new selection before notifying. That listener also logs an event and
                    // calls setSelectedState, so the same pair can be sent twice.
                    binding.retailTraderNumTabLayout.getTabAt(
                        RetailTraderType.getPosition(
                            agreementType
                        )
                    )?.select()

                    viewModel.setSelectedState(majorTraderType, agreementType)
                } else {
                    viewModel.setSelectedState(majorTraderType, retailTraderType)
                }
            }
        })

        binding.retailTraderNumTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Mirror of the major listener, with the roles swapped: a retail count above the
                // selected major count pulls the major row to its agreement type.
                val selectedTab = tab.text.toString()
                FirebaseEvent.Trader.RetailTabChanged(selectedTab)
                    .logEvent()
                val retailTraderType = RetailTraderType.getType(selectedTab.toInt())

                // With no major tab selected, the fallback is the retail num, so the check below
                // is false and getType of that num is used as the major type.
                val majorSelectedNum = binding.majorTraderNumTabLayout.getTabAt(
                    binding.majorTraderNumTabLayout.selectedTabPosition
                )?.text?.toString()?.toInt() ?: retailTraderType.num
                val majorTraderType = MajorTraderType.getType(majorSelectedNum)
                if (retailTraderType.num > majorSelectedNum) {
                    val agreementType = MajorTraderType.findAgreementType(
                        retailTraderType
                    )
                    binding.majorTraderNumTabLayout.getTabAt(
                        MajorTraderType.getPosition(agreementType)
                    )?.select()

                    viewModel.setSelectedState(agreementType, retailTraderType)
                } else {
                    viewModel.setSelectedState(majorTraderType, retailTraderType)
                }
            }
        })

        // Pull-to-refresh is off for the user; the spinner only reflects isRefreshing set in
        // onViewStateChanged.
        binding.contentSwipeRefreshLayout.apply {
            isEnabled = false
        }
    }

    private fun initAbbBar() {
        binding.traderAppBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, _ -> }
        )
    }

    private fun initRecyclerView() {
        val traderItemDecoration = TraderItemDecoration(
            ContextCompat.getDrawable(requireContext(), R.drawable.trader_item_decoration)
        )
        binding.traderDataRecyclerView.apply {
            // Without an item animator, submitted list changes redraw rows directly without change
            // animations.
            itemAnimator = null
            adapter = TraderAdapter()
            addItemDecoration(traderItemDecoration)
        }
    }

    /**
     * Centres the date label horizontally on the highlighted x value and clamps it inside the
     * chart's left and right edges.
     */
    private fun updatePricingTimePosition(xValue: Float) {
        // Converts the x data value to screen pixels; NaN for y because only the horizontal
        // position is used.
        val pixel =
            binding.traderChart.getPixelForValues(xValue, Float.NaN, YAxis.AxisDependency.LEFT)

        val pricingTimeTextViewWidthInPx =
            binding.traderChartPricingTimeTextView.paint.measureText(
                binding.traderChartPricingTimeTextView.text.toString()
            )
        // The 0.1 tolerance keeps points at the visible edges; for any other x the label is not
        // moved and keeps its previous position.
        if (xValue in binding.traderChart.lowestVisibleX - 0.1f..binding.traderChart.highestVisibleX + 0.1f) {
            // Example: pixel.x 300, text width 40, padding 8 on each side gives a start of 272 and
            // an end of 328.
            val showStartX =
                (pixel.x - (pricingTimeTextViewWidthInPx / 2) - binding.traderChartPricingTimeTextView.paddingStart).toFloat()
            val showEndX =
                (pixel.x + (pricingTimeTextViewWidthInPx / 2) + binding.traderChartPricingTimeTextView.paddingEnd).toFloat()
            when {
                // Continuing the example with chart x 0 and width 320: 328 > 320, so the label is
                // placed at 320 − 56 = 264, flush with the right edge.
                showEndX > binding.traderChart.x + binding.traderChart.width -> {
                    val showTimeTextViewWidth =
                        pricingTimeTextViewWidthInPx +
                            binding.traderChartPricingTimeTextView.paddingStart +
                            binding.traderChartPricingTimeTextView.paddingEnd

                    binding.traderChartPricingTimeTextView.x =
                        binding.traderChart.x + binding.traderChart.width - showTimeTextViewWidth
                }
                // Past the left edge the label is pinned to the chart's x.
                showStartX < binding.traderChart.x -> {
                    binding.traderChartPricingTimeTextView.x =
                        binding.traderChart.x
                }
                else -> {
                    binding.traderChartPricingTimeTextView.x = showStartX
                }
            }
        }
    }

    /**
     * Only the stock id is passed on; the view model's new state then drives the redraw through
     * the observers in onActivityCreated.
     */
    override fun onStockChanged(stockId: String, stockName: String) {
        viewModel.refreshStockId(stockId)
    }

    /**
     * Live price updates don't affect this tab, which shows only the view model's trader data.
     */
    override fun onInstantDataChanged(instantData: StockInstantData) {
        /*do nothing*/
    }
}
