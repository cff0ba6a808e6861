/*
 * Builds the three line data sets for the trader chart, in a fixed order: major trader rate,
 * retail trader rate, then closing price. Each set takes the first showCount records and reverses
 * them, so the record at index showCount-1 lands at x = 0. TraderMarkerView relies on both this
 * order and this reversal when it reads values back by data set index and x.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import module.chipk.ColorCollection

class TraderLineDataSet(val viewState: TraderViewState) {

    /**
     * The same list instance is returned on every call and cleared again on the next call. Callers
     * should not keep it between calls.
     */
    private val lineDataSetList = mutableListOf<LineDataSet>()

    companion object {
        private const val majorTraderRateLineLabel = ""
        private const val retailTraderRateLineLabel = ""
        private const val closingPriceLineLabel = ""
        private val majorTraderRateLineColor = Color.parseColor("#ea272d")
        private val retailTraderRateLineColor = Color.parseColor("#39b54a")
        private val closingPriceLineColor = ColorCollection.TABLE_STOCK_PRICE_LINE
    }

    /**
     * The order of the three calls sets the data set indices 0, 1 and 2 that TraderMarkerView
     * switches on.
     */
    fun getTraderLineDataSet(): MutableList<LineDataSet> {
        lineDataSetList.clear()
        addMajorTraderRateLineDataSet()
        addRetailTraderRateLineDataSet()
        addClosingPriceLineDataSet()
        return lineDataSetList
    }

    private fun addMajorTraderRateLineDataSet() {
        // 大戶持股比率
        val majorTraderRateLineEntryList = mutableListOf<Entry>()
        (0 until viewState.traderChartState.showCount).forEachIndexed { index, i ->
            majorTraderRateLineEntryList.add(
                Entry(
                    index.toFloat(),
                    viewState.traderNumListState[viewState.traderChartState.showCount - i - 1]
                        .majorTraderHoldingRate.toFloat()
                )
            )
        }

        // No axis dependency is set here, so this set uses the chart's default left axis, the
        // fixed 0–100 range.
        LineDataSet(majorTraderRateLineEntryList, majorTraderRateLineLabel).apply {
            color = majorTraderRateLineColor
            setDrawCircles(false)
            setDrawValues(false)
            isHighlightEnabled = false
        }.let {
            lineDataSetList.add(it)
        }
    }

    private fun addRetailTraderRateLineDataSet() {
        // 散戶持股率
        val retailTraderRateLineEntryList = mutableListOf<Entry>()
        (0 until viewState.traderChartState.showCount).forEachIndexed { index, i ->
            retailTraderRateLineEntryList.add(
                Entry(
                    index.toFloat(),
                    viewState.traderNumListState[viewState.traderChartState.showCount - i - 1]
                        .retailTraderHoldingRate.toFloat()
                )
            )
        }

        LineDataSet(retailTraderRateLineEntryList, retailTraderRateLineLabel).apply {
            color = retailTraderRateLineColor
            setDrawCircles(false)
            setDrawValues(false)
            isHighlightEnabled = false
        }.let {
            lineDataSetList.add(it)
        }
    }

    private fun addClosingPriceLineDataSet() {
        // 股價折線
        val closingPriceLineEntryList = mutableListOf<Entry>()
        (0 until viewState.traderChartState.showCount).forEachIndexed { index, i ->
            closingPriceLineEntryList.add(
                Entry(
                    index.toFloat(),
                    viewState.traderChartState.closingPriceList[viewState.traderChartState.showCount - i - 1].toFloat()
                )
            )
        }

        LineDataSet(closingPriceLineEntryList, closingPriceLineLabel).apply {
            // The price line is tied to the right axis, whose range TraderChart rounds from the
            // closing price min and max.
            axisDependency = YAxis.AxisDependency.RIGHT
            color = closingPriceLineColor
            setDrawCircles(false)
            setDrawValues(false)
            isHighlightEnabled = false
        }.let {
            lineDataSetList.add(it)
        }
    }
}
