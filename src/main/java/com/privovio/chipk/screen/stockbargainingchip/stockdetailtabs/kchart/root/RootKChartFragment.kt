/*
 * Builds the K chart tab's view from its ViewModel. Radio buttons pick a root chart type or the
 * split price-volume page. The ViewModel turns the root type into a main chart type, and the
 * state's main chart type decides which chart object is fetched from Koin and subscribed. Data
 * flow from StockSource's stock id through that chart's getCombinedData into the chart view. The
 * last candle's legend then goes back to the ViewModel and returns through state into the legend
 * text. Stock and instant-data changes arrive through StockStateChangedListener and are only
 * forwarded.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.github.mikephil.charting.data.CombinedData
import com.privovio.chipk.R
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.dayKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.DayKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.IMainKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.MinuteKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.MonthKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.WeekKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.minuteKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.monthKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.SplitPriceVolumeFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.weekKChart
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import module.charts.components.CustomCombinedChart
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The stock page's K-chart tab: the main chart of the type chosen (minute, day, week or month; the
 * choice is kept) with the legend of its last candle, or the split price-volume page.
 */
class RootKChartFragment : Fragment(R.layout.fragment_root_k_chart), StockStateChangedListener {
    private val viewModel: KChartSharedViewModel by viewModel()

    /**
     * The one live chart subscription. It is replaced on every type change and disposed with the
     * view, so only one chart ever writes into the view.
     */
    private var chartData: Disposable? = null

    /**
     * The split button has no entry here, so choosing it shows the split page without changing the
     * main chart type.
     */
    private val rootTypes = mapOf(
        R.id.minute_k_radioButton to RootKChartType.Minute,
        R.id.day_k_radioButton to RootKChartType.WithBranch.Day,
        R.id.week_k_radioButton to RootKChartType.WithBranch.Week,
        R.id.month_k_radioButton to RootKChartType.Month
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chart = view.findViewById<CustomCombinedChart>(R.id.main_combinedChart).apply { initChart() }
        val legend = view.findViewById<TextView>(R.id.main_legend_textView)
        val split = view.findViewById<View>(R.id.split_price_volume_container)
        rootTypes.forEach { (id, type) -> view.findViewById<RadioButton>(id).text = viewModel.getRootChartTypeName(type) }
        view.findViewById<RadioGroup>(R.id.k_chart_type_radioGroup).apply {
            // The listener is set before check() below, so a check that changes the selection runs
            // through it. That call shows or hides the views and refreshes the main chart type.
            setOnCheckedChangeListener { _, id ->
                val isSplit = id == R.id.split_price_volume_radioButton
                chart.isVisible = !isSplit
                legend.isVisible = !isSplit
                split.isVisible = isSplit
                // The split page is added only once. If the child fragment manager already holds
                // it, for example after a recreation or a second selection, only visibility is
                // toggled.
                if (isSplit && childFragmentManager.findFragmentById(R.id.split_price_volume_container) == null) {
                    childFragmentManager.commit { add(R.id.split_price_volume_container, SplitPriceVolumeFragment()) }
                }
                rootTypes[id]?.let(viewModel::refreshMainChartTypeByRootChartType)
            }
            // Restores the last root type. getLastRootKChartType must return one of the four map
            // values, because first {} throws when none matches.
            check(rootTypes.entries.first { it.value == viewModel.getLastRootKChartType() }.key)
        }
        viewModel.state.observe(viewLifecycleOwner) { legend.text = it.mainLegend }
        // distinctUntilChanged keeps legend-only updates, which setMainLegend sends after each
        // draw, from resubscribing the chart. Only a new main chart type redraws, and a null type
        // draws nothing.
        viewModel.state.map { it.mainChartType }.distinctUntilChanged().observe(viewLifecycleOwner) { type ->
            type?.let { showMainChart(chart, it) }
        }
    }

    /** Draws the chart of [type] for the stock shown, again whenever its data change. */
    private fun showMainChart(view: CustomCombinedChart, type: MainChartType) {
        // Each branch pairs a newly built chart with a function that asks it for a given stock's
        // data. The type is captured once, and the stock id can keep changing underneath.
        val chartAndData: Pair<IMainKChart<*>, (String) -> Flowable<CombinedData>> = when (type) {
            is MainChartType.MinuteK -> get<MinuteKChart>(minuteKChart).let { it to { id: String -> it.getCombinedData(id, type) } }
            is MainChartType.Normal.Day -> get<DayKChart>(dayKChart).let { it to { id: String -> it.getCombinedData(id, type) } }
            is MainChartType.Normal.Week -> get<WeekKChart>(weekKChart).let { it to { id: String -> it.getCombinedData(id, type) } }
            is MainChartType.Normal.Month -> get<MonthKChart>(monthKChart).let { it to { id: String -> it.getCombinedData(id, type) } }
        }
        val (mainKChart, data) = chartAndData
        // Drops the previous chart's subscription first, else both charts would keep drawing into
        // the same view.
        chartData?.dispose()
        // switchMap cancels a pending load when the stock id changes. onErrorResumeNext turns a
        // failed load into no emission, so the id stream stays subscribed and the next stock still
        // loads. Results are drawn on the main thread.
        chartData = get<StockSource>().getStockId()
            .switchMap { id -> data(id).onErrorResumeNext(Flowable.empty<CombinedData>()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { combinedData -> show(view, mainKChart, combinedData) }
    }

    private fun show(view: CustomCombinedChart, mainKChart: IMainKChart<*>, combinedData: CombinedData) {
        view.data = combinedData
        view.invalidate()
        // Uses the legend of the last candle. With 12 month candles, entryCount is 12 and the
        // index is 11. Without candle data the index is -1, which MonthKChart's lookups treat as
        // no candle.
        viewModel.setMainLegend(mainKChart.getHighlightLegend((combinedData.candleData?.entryCount ?: 0) - 1))
    }

    /**
     * Disposes before the view goes away, so no late emission sets data on a destroyed chart.
     */
    override fun onDestroyView() {
        chartData?.dispose()
        super.onDestroyView()
    }

    override fun onStockChanged(stockId: String, stockName: String) {
        viewModel.refreshStock(stockId, stockName)
    }

    override fun onInstantDataChanged(instantData: StockInstantData) {
        viewModel.refreshKInstantDatum(instantData)
    }

    companion object {
        @JvmStatic
        fun newInstance() = RootKChartFragment()
    }
}
