/*
 * Draws the stock's intraday chart and the page under it from the shared RealtimeViewModel's
 * state, and passes taps, stock changes, quote updates and resume or pause to that view model. Its
 * observers split the state: the bookmark, the odd-lot switch, the book and the grouped prices
 * each react only when their own slice changes, while every state redraws the deal statistics and
 * the chart. mediatorChartState folds trades into per-minute points with a running average price,
 * then builds the line and bar data that ChartStateUpdater draws. Investor mode is held in this
 * fragment, not in the view model, so toggling it redraws from the last state received.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentRealtimeBinding
import com.privovio.chipk.extension.getNstCalendar
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.RealtimeChartMarkerView.PricingInfo
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal.DealFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.GroupPriceLayoutData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.GroupPriceViewHolder
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor.InvestorModeUpgradeDialogFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrder
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrderViewHolder
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrderViewHolder.ChangePayload
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import java.util.Calendar
import kotlin.math.abs
import module.INTEGER_FORMATTER_THOUSAND_GROUPING
import module.chipk.memorycache.AuthStatusCache
import module.usecase.oddlot.chart.OddLotChartField
import module.usecase.stocknamemap.StockProperty
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 即時: the stock's day chart (price line and volume bars, of round or odd lots) with its labels and
 * markers, and under it the bookmarked page: the five best bids and asks, the deal statistics, the
 * trade detail ([DealFragment]) or the grouped prices. Investor mode splits each minute's volume into
 * major investors' (trades of at least [MAJOR_TRADE_LOTS] lots) and retail investors' lots; it is
 * for paying members, a free member gets the upgrade dialog.
 */
class RealtimeFragment : Fragment(R.layout.fragment_realtime), StockStateChangedListener {

    /** The chart as drawn: its price line, its volume bars, and the bounds its labels show (none without trades). */
    data class MediatorChartState(val labelState: LabelState?, val lineData: LineData?, val barData: BarData?)

    /**
     * Filled by mediatorChartState: priceMax and priceMin are either the limit prices or the
     * reference price plus and minus the day's largest move.
     */
    data class LabelState(
        val priceMax: Float,
        val priceMin: Float,
        val referencePrice: Float,
        val limitUp: Float,
        val limitDown: Float,
        val volumeMax: Float
    )

    /**
     * One chart minute: index counts minutes from 09:00, price is the last trade's price, volume
     * is the minute's lots, and majorVolume is the lots from trades of at least MAJOR_TRADE_LOTS
     * (always 0 for odd lots).
     */
    private class Minute(val index: Int, val price: Double, val volume: Double, val majorVolume: Double)

    companion object {
        /** A trade of at least this many lots is a major investor's (大戶). */
        const val MAJOR_TRADE_LOTS = 50L

        @JvmStatic
        fun newInstance() = RealtimeFragment()
    }

    /**
     * Set only between onViewCreated and onDestroyView; reading binding outside that span throws.
     */
    private var _binding: FragmentRealtimeBinding? = null
    internal val binding get() = _binding!!

    /**
     * Koin's sharedViewModel takes the instance from the host activity, so it outlives this
     * fragment's view.
     */
    private val viewModel: RealtimeViewModel by sharedViewModel()

    internal var propertyState = StockProperty.STOCK
    /**
     * Set only by the investor check box. It is never stored in the view model, so it starts off
     * each time the fragment is created.
     */
    private var investorMode = false
    /**
     * Kept so that toggling investor mode can redraw without waiting for a new state.
     */
    private var lastState: RealtimeViewState? = null
    private val orderAdapter = UnexecutedOrderAdapter()
    private val groupPriceAdapter = GroupPriceAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentRealtimeBinding.bind(view)
        binding.unexecutedOrderRecyclerView.adapter = orderAdapter
        binding.groupPriceRecyclerView.adapter = groupPriceAdapter
        binding.dealStatisticTextView.movementMethod = ScrollingMovementMethod()
        // After recreation the child manager restores DealFragment itself, so adding it again
        // would stack a second copy. commitNow attaches it at once.
        if (childFragmentManager.findFragmentById(R.id.deal_fragmentContainerView) == null) {
            childFragmentManager.beginTransaction().add(R.id.deal_fragmentContainerView, DealFragment.newInstance()).commitNow()
        }
        // Both charts share one listener. The tapped x is a minute index. NaN stands for no
        // selection, and highlightXIndex turns NaN back into a cleared highlight.
        val highlightListener = object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) = viewModel.setHighlightIndex(e.x)
            override fun onNothingSelected() = viewModel.setHighlightIndex(Float.NaN)
        }
        listOf(binding.lineChartRealtimeLineChart, binding.volumeChartBarChart).forEach { chart ->
            chart.marker = RealtimeChartMarkerView(requireContext()).also { it.chartView = chart }
            chart.setOnChartValueSelectedListener(highlightListener)
        }
        binding.lineChartMiddleLabelTextView.setOnClickListener { viewModel.toggleChartPriceBound() }
        binding.oddLotCheckBox.setOnCheckedChangeListener { _, checked -> viewModel.setEnableOddLot(checked) }
        binding.investorModeCheckBox.setOnCheckedChangeListener { box, checked ->
            if (checked && AuthStatusCache.GetData().isFree) {
                // This assignment re-enters the listener with checked false. That call takes the
                // else branch and leaves investorMode off.
                box.isChecked = false
                InvestorModeUpgradeDialogFragment.newInstance("realtime").show(childFragmentManager)
            } else {
                investorMode = checked
                // Investor mode is not part of the view model's state, so the chart is redrawn
                // from the last state. Before the first state arrives, nothing is drawn.
                lastState?.let(::showChart)
            }
        }
        binding.bookmarkTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab positions equal the RealTimeBookmark indexes, so position 2 selects Deal.
            override fun onTabSelected(tab: TabLayout.Tab) = viewModel.setBookmark(RealTimeBookmark.fromInt(tab.position))
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        observe()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setViewActivate(true)
    }

    override fun onPause() {
        // Deactivation is sent before the fragment pauses, so the view model sees the view as
        // active only between resume and pause.
        viewModel.setViewActivate(false)
        super.onPause()
    }

    override fun onDestroyView() {
        _binding = null
        // Dropped with the view so that a later check-box callback cannot redraw into a released
        // binding.
        lastState = null
        super.onDestroyView()
    }

    override fun onStockChanged(stockId: String, stockName: String) = viewModel.setStock(Stock(stockId, stockName))

    override fun onInstantDataChanged(instantData: StockInstantData) = viewModel.setInstantData(instantData)

    private fun observe() {
        // The tab is selected only when it is not already selected, so the tab listener does not
        // echo setBookmark back for the same bookmark. Exactly one of the four pages is then
        // visible.
        viewModel.state.map { BookmarkSelector.apply(it) }.distinctUntilChanged().observe(viewLifecycleOwner) { bookmark ->
            binding.bookmarkTabLayout.getTabAt(bookmark.index)?.takeUnless { it.isSelected }?.select()
            binding.unexecutedOrderRecyclerView.isVisible = bookmark == RealTimeBookmark.UnexecutedOrder
            binding.dealStatisticTextView.isVisible = bookmark == RealTimeBookmark.DealStatistic
            binding.dealFragmentContainerView.isVisible = bookmark == RealTimeBookmark.Deal
            binding.groupPriceRecyclerView.isVisible = bookmark == RealTimeBookmark.GroupPrice
        }
        // distinctUntilChanged keeps unrelated state changes from rewriting the check box.
        viewModel.state.map { it.enableOddLot }.distinctUntilChanged().observe(viewLifecycleOwner) { binding.oddLotCheckBox.isChecked = it }
        // The adapter compares rows itself. A new list reaches it only when the selected rows
        // differ from the previous ones.
        viewModel.state.map { UnexecutedOrdersSelector.apply(it) }.distinctUntilChanged().observe(viewLifecycleOwner) { orderAdapter.submit(it) }
        viewModel.state.map { GroupPriceSelector.apply(it) }.distinctUntilChanged().observe(viewLifecycleOwner) { groupPriceAdapter.submit(it) }
        // Unfiltered: every state redraws the statistics and the chart.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            lastState = state
            propertyState = state.stockProperty
            showDealStatistic(state)
            showChart(state)
        }
    }

    private fun showDealStatistic(state: RealtimeViewState) {
        val statistic = DealStatisticSelector.apply(state)
        val property = state.stockProperty
        val odd = state.oddLotTrade
        // accumulateAmount is multiplied by 1000 before formatting. A NaN turnover rate shows "-";
        // any other rate shows two decimals and a percent sign, so 3.456 becomes "3.46%". The two
        // odd-lot rows are added only while odd lots are enabled.
        val rows = listOf(
            "開盤" to property.formatPrice(statistic.stockOpenPrice),
            "最高" to property.formatPrice(statistic.maxPrice),
            "最低" to property.formatPrice(statistic.minPrice),
            "均價" to property.formatPrice(statistic.averagePrice),
            "昨收" to property.formatPrice(statistic.referencePrice),
            "總量" to "${statistic.totalQty} 張",
            "成交金額" to "${INTEGER_FORMATTER_THOUSAND_GROUPING.format(statistic.accumulateAmount * 1000)} 元",
            "週轉率" to if (statistic.turnoverRate.isNaN()) "-" else "%.2f%%".format(statistic.turnoverRate),
            "上漲 / 下跌筆數" to "${statistic.positiveTick} / ${statistic.negativeTick}",
            "開盤 外盤 / 平盤 / 內盤" to "${statistic.openBuyVolume} / ${statistic.openNeutralVolume} / ${statistic.openSellVolume} 張"
        ) + if (state.enableOddLot) listOf(
            "零股成交" to "${property.formatPrice(odd.price)}  ${odd.vol} 股",
            "零股買進 / 賣出" to "${property.formatPrice(odd.bidPrice)} (${odd.bidVol}) / ${property.formatPrice(odd.askPrice)} (${odd.askVol})"
        ) else emptyList()
        // Each row is the label, a full-width space, then the value, with one row per line.
        binding.dealStatisticTextView.text = rows.joinToString("\n") { (label, value) -> "$label　$value" }
    }

    private fun showChart(state: RealtimeViewState) {
        val chartState = mediatorChartState(state)
        // Without trades or a reference price, labelState is null and both charts are cleared
        // instead of updated.
        if (chartState.labelState != null) ChartStateUpdater(this)(chartState to state.highlightXIndex)
        else listOf(binding.lineChartRealtimeLineChart, binding.volumeChartBarChart).forEach { it.clear() }
        // Markers are refreshed even after a clear; their reference price then falls back to 0.
        listOf(binding.lineChartRealtimeLineChart, binding.volumeChartBarChart).forEach {
            (it.marker as RealtimeChartMarkerView).apply {
                setStockProperty(state.stockProperty)
                setRefPrice(chartState.labelState?.referencePrice ?: 0f)
            }
        }
    }

    /** The round lots' chart from the day's trades of the quote, or the odd lots' from the chart state. */
    private fun mediatorChartState(state: RealtimeViewState): MediatorChartState {
        val quote = state.investorChartState.instantData
        val oddLot = state.enableOddLot
        // Round lots take the reference price from the quote; odd lots take it from the odd-lot
        // chart state.
        val referencePrice = if (oddLot) state.chartState.referencePrice else quote.refPrice
        val minutes = if (oddLot) {
            // Odd-lot data arrives as one value per field, so each minute gathers its match price
            // and volume. A missing field reads as 0.0, and the minutes are sorted by index.
            state.chartState.historyTradeData.groupBy { it.index }.map { (index, data) ->
                fun value(field: OddLotChartField) = data.firstOrNull { it.field == field }?.value ?: 0.0
                Minute(index, value(OddLotChartField.MatchPrice), value(OddLotChartField.TradeVolume), 0.0)
            }.sortedBy { it.index }
        } else {
            // Each trade time in seconds becomes a minute index counted from 09:00, so 10:05 gives
            // 65. The list is reversed before grouping; groupBy keeps that order inside each
            // minute, so last() takes the minute's price from that end.
            quote.quoteData.reversed().groupBy { trade ->
                val calendar = getNstCalendar(trade.time * 1000)
                (calendar[Calendar.HOUR_OF_DAY] - 9) * 60 + calendar[Calendar.MINUTE]
            }.map { (index, trades) ->
                Minute(index, trades.last().deal, trades.sumOf { it.matched }.toDouble(),
                    trades.filter { it.matched >= MAJOR_TRADE_LOTS }.sumOf { it.matched }.toDouble())
            }
        }
        // No minutes, or a NaN reference price, yields an all-null state, which showChart turns
        // into cleared charts.
        if (minutes.isEmpty() || referencePrice.isNaN()) return MediatorChartState(null, null, null)
        val unit = if (oddLot) PricingInfo.TradeUnit.OddLot else PricingInfo.TradeUnit.RoundLot
        var lots = 0.0
        var amount = 0.0
        // lots and amount keep growing across minutes, so each point carries the volume-weighted
        // average up to that minute. For example, 10 lots at 100 then 30 lots at 104 give 4120 /
        // 40 = 103.0. A first minute with zero volume gives 0/0, which is NaN. A price of 104
        // against a reference of 100 gives a change of 4 and 4%.
        val pricing = minutes.map {
            lots += it.volume
            amount += it.price * it.volume
            PricingInfo(it.price, amount / lots, it.volume.toLong(), it.price - referencePrice, (it.price - referencePrice) / referencePrice * 100, unit)
        }
        val context = requireContext()
        // The x value is the minute index, not the list position, so minutes without trades leave
        // gaps on the axis.
        val lineData = LineData(LineDataSet(minutes.mapIndexed { i, it -> Entry(it.index.toFloat(), it.price.toFloat(), pricing[i]) }, "price").apply {
            setDrawCircles(false)
            setDrawValues(false)
            color = ContextCompat.getColor(context, R.color.now_price)
        })
        // The investor split applies to round lots only, because odd-lot minutes carry a
        // majorVolume of 0.
        val investor = investorMode && !oddLot
        // Stacked bars hold the major lots first and the retail lots second, and setColors uses
        // the same order.
        val barData = BarData(BarDataSet(minutes.mapIndexed { i, it ->
            if (investor) BarEntry(it.index.toFloat(), floatArrayOf(it.majorVolume.toFloat(), (it.volume - it.majorVolume).toFloat()))
                .apply { data = pricing[i] }
            else BarEntry(it.index.toFloat(), it.volume.toFloat()).apply { data = pricing[i] }
        }, "volume").apply {
            setDrawValues(false)
            if (investor) setColors(ContextCompat.getColor(context, R.color.investor_major), ContextCompat.getColor(context, R.color.investor_retail))
            else color = ContextCompat.getColor(context, R.color.group_price_neutral)
        })
        // Bounds sit symmetrically around the reference price: a reference of 100 with a high of
        // 103 and a low of 98 gives 97 to 103. When adjustPriceBound is set, or the price never
        // moved (a deviation of 0 would give an empty range), the limit-up and limit-down prices
        // bound the chart instead.
        val deviation = minutes.maxOf { abs(it.price - referencePrice) }
        val limits = state.chartState.adjustPriceBound || deviation == 0.0
        val labelState = LabelState(
            priceMax = (if (limits) quote.limitUp else referencePrice + deviation).toFloat(),
            priceMin = (if (limits) quote.limitDown else referencePrice - deviation).toFloat(),
            referencePrice = referencePrice.toFloat(),
            limitUp = quote.limitUp.toFloat(),
            limitDown = quote.limitDown.toFloat(),
            volumeMax = minutes.maxOf { it.volume }.toFloat()
        )
        return MediatorChartState(labelState, lineData, barData)
    }

    internal fun createLimitLine(value: Float, color: Int) = LimitLine(value, "").apply {
        lineColor = color
        lineWidth = 0.5f
    }

    internal fun highlightXIndex(chart: BarLineChartBase<*>, xIndex: Float) {
        // NaN clears the highlight. Any other x highlights data set 0 at that x, with y left as
        // NaN.
        chart.highlightValue(if (xIndex.isNaN()) null else Highlight(xIndex, Float.NaN, 0))
    }

    /** The ten rows of the book; a row whose price or lots changed is rebound with what changed. */
    private class UnexecutedOrderAdapter : RecyclerView.Adapter<UnexecutedOrderViewHolder>() {
        private var orders = emptyList<UnexecutedOrder>()

        fun submit(newOrders: List<UnexecutedOrder>) {
            val old = orders
            orders = newOrders
            // A change in row count rebinds everything. Otherwise each position is compared with
            // the old row, and only changed rows are notified.
            if (old.size != newOrders.size) return notifyDataSetChanged()
            newOrders.forEachIndexed { position, order ->
                val before = old[position]
                // Each payload names what changed. Volume carries the difference, so a move from
                // 120 to 150 lots sends Volume(30).
                val payloads = listOfNotNull(
                    ChangePayload.Price.takeIf { before.price != order.price || before.referencePrice != order.referencePrice },
                    ChangePayload.Volume(order.volume - before.volume).takeIf { before.volume != order.volume },
                    ChangePayload.BarPercent.takeIf { before.barPercentage != order.barPercentage },
                    ChangePayload.OrderType.takeIf { before.orderType != order.orderType }
                )
                if (payloads.isNotEmpty()) notifyItemChanged(position, payloads)
            }
        }

        override fun getItemCount() = orders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UnexecutedOrderViewHolder(parent)

        override fun onBindViewHolder(holder: UnexecutedOrderViewHolder, position: Int) = holder.bind(orders[position])

        override fun onBindViewHolder(holder: UnexecutedOrderViewHolder, position: Int, payloads: MutableList<Any>) {
            // RecyclerView may merge several payload lists for one row, so they are flattened. An
            // empty payload list means a full bind.
            if (payloads.isEmpty()) holder.bind(orders[position])
            else holder.bindChanged(orders[position], payloads.flatMap { it as List<*> }.filterIsInstance<ChangePayload>())
        }
    }

    private class GroupPriceAdapter : RecyclerView.Adapter<GroupPriceViewHolder>() {
        private var rows = emptyList<GroupPriceLayoutData>()

        /**
         * Every new list redraws all rows, with no comparison against the old list.
         */
        fun submit(newRows: List<GroupPriceLayoutData>) {
            rows = newRows
            notifyDataSetChanged()
        }

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupPriceViewHolder(parent)

        override fun onBindViewHolder(holder: GroupPriceViewHolder, position: Int) = holder.bind(rows[position])
    }
}
