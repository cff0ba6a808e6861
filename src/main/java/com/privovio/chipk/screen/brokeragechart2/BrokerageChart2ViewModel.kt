/*
 * Keeps one LiveData view state for a brokerage chart screen and rebuilds it whenever new screen
 * data arrives. setBrokerageChart2Data copies the header fields into the state and then calls
 * updateCharts, which loads chart data through the use case and stores it. When that load ends,
 * the last candle is highlighted through setHighlightingXY. The legend builders read chart data
 * from the current state and lists held by the use case at the same index, so they only work once
 * both have been loaded for that index.
 */
package com.privovio.chipk.screen.brokeragechart2

import android.graphics.Color
import android.text.SpannableStringBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.chipk.R
import com.privovio.chipk.extension.appendWithColor
import com.privovio.chipk.extension.toFormatStockPrice
import com.privovio.chipk.extension.toNumberFormat
import com.privovio.chipk.model.rx.RxViewModel
import com.privovio.chipk.screen.brokeragechart2.data.BrokerageChart2Data
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSetting
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import java.util.Calendar
import java.util.Date
import module.TimeUtils
import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.charts.uidatamodel.KMaLineUiDatum
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCase
import module.usecase.kchart.maink.KDataUseCase

class BrokerageChart2ViewModel(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    kDataUseCase: KDataUseCase,
    brokerageTradeVolumesUseCase: BrokerageTradeVolumesUseCase
) : RxViewModel() {

    /**
     * Created lazily, and shared between loading and highlighting: getMainLegend and
     * getBrokerageLegend read its useCaseDayKData and brokerageTradeVolumesData lists after
     * updateCharts has filled them.
     */
    private val brokerageChart2UseCase: BrokerageChart2UseCase by lazy {
        BrokerageChart2UseCase(
            chipKSharedPreferences,
            kDataUseCase,
            brokerageTradeVolumesUseCase
        )
    }

    /**
     * Created with a default state, so the value is set from the first access and currentState's
     * non-null assertion holds.
     */
    private val _state: MutableLiveData<BrokerageChart2ViewState> by lazy {
        val initState = BrokerageChart2ViewState()
        MutableLiveData(initState)
    }

    /**
     * Starting value for the equality check in setBrokerageChart2Data: incoming data equal to it
     * is ignored and triggers no load.
     */
    private var brokerageChart2Data =
        BrokerageChart2Data("", "-", "", "-", Calendar.getInstance(), 0.0f)

    private val currentState: BrokerageChart2ViewState
        get() = _state.value!!

    val state: LiveData<BrokerageChart2ViewState>
        get() = _state

    fun setBrokerageChart2Data(newData: BrokerageChart2Data?) {
        // Null data, or data equal to what is already held, returns before both the state update
        // and the reload, so repeating the same data does not fetch again.
        if (newData == null || brokerageChart2Data == newData)
            return
        brokerageChart2Data = newData
        // A target price of zero or more gets the red frame and a negative one the green frame,
        // e.g. 0.0 gives red and -1.5 gives green.
        _state.value = currentState.copy(
            stockName = brokerageChart2Data.stockName,
            stockId = brokerageChart2Data.stockId,
            brokerName = brokerageChart2Data.brokerName,
            targetPrice = brokerageChart2Data.targetPrice.toString(),
            targetPriceDrawable = if (brokerageChart2Data.targetPrice >= 0)
                R.drawable.ic_redframe else R.drawable.ic_greenframe
        )
        // Runs after the header state is set, so the header shows before the charts finish
        // loading.
        updateCharts()
    }

    private fun updateCharts() {
        rxLaunch {
            brokerageChart2UseCase.updateCharts(
                stockId = brokerageChart2Data.stockId,
                brokerId = brokerageChart2Data.brokerId,
                targetDate = brokerageChart2Data.targetDate
            )
                .doFinally {
                    // Highlight the last candle once loading ends
                    val lastIndex = currentState.mainChartData.candleData?.entryCount?.minus(1)
                        ?.toFloat()
                    // The highlight goes to the last candle: with 20 entries x is 19f and y is
                    // that candle's y value. With no candle data x is null and setHighlightingXY
                    // returns without change.
                    setHighlightingXY(
                        x = lastIndex,
                        y = lastIndex?.let {
                            currentState.mainChartData.candleData?.getDataSetByLabel(
                                "BrokerageMainChart",
                                false
                            )?.getEntryForIndex(it.toInt())?.y
                        }
                    )
                }
                .subscribe({
                    // Chart fields are copied from the result one by one into the existing state,
                    // keeping the header and highlight fields. The error callback is empty, so a
                    // failed load leaves the earlier chart data in place.
                    _state.value = currentState.copy(
                        latestDate = it.latestDate,
                        latestClosePrice = it.latestClosePrice,
                        latestPriceDrawable = it.latestPriceDrawable,
                        latestPriceChange = it.latestPriceChange,
                        mainChartData = it.mainChartData,
                        volumeChartData = it.volumeChartData,
                        brokerageChartData = it.brokerageChartData,
                        totalDates = it.dates,
                        targetDatePositionXY = it.targetDatePositionXY
                    )
                }, {
                })
        }
    }

    fun setLongPressing(isLongPressing: Boolean) {
        _state.value = currentState.copy(isLongPressing = isLongPressing)
    }

    fun setHighlightingXY(x: Float?, y: Float?) {
        // Both coordinates are needed; a missing one leaves the current highlight and legends
        // unchanged.
        if (x == null || y == null) return
        // The float x is cut to an index for every lookup below, e.g. 19.7 becomes 19.
        val mainLegend = getMainLegend(x.toInt())
        // The bar's y value is shown as a whole number, e.g. 1234.0 becomes "1234", and "-" is
        // shown when there is no bar data.
        val volumeLegend =
            currentState.volumeChartData.barData?.getDataSetByLabel(
                "BrokerageVolumeChart",
                false
            )?.getEntryForIndex(x.toInt())?.y?.toLong()
                ?.toString() ?: "-"
        val brokerageLegend = getBrokerageLegend(x.toInt())
        val closePriceText =
            currentState.mainChartData.candleData?.getDataSetByLabel(
                "BrokerageMainChart",
                false
            )?.getEntryForIndex(x.toInt())
                ?.close?.toDouble().toFormatStockPrice()
        // Requires totalDates to have an entry at index x, the same index used for the chart
        // entries.
        val dateText =
            TimeUtils.K_CHART_DATE_FORMAT.format(Date(currentState.totalDates[x.toInt()].timeInMillis))
        _state.value = currentState.copy(
            mainLegend = mainLegend,
            volumeLegend = volumeLegend,
            brokerageLegend = brokerageLegend,
            highlightX = x,
            highlightY = y,
            closePriceText = closePriceText,
            dateText = dateText
        )
    }

    /**
     * Builds a span with the open, high, low and close prices, then a colored change line, then
     * one colored entry for each enabled moving-average line at index x.
     */
    private fun getMainLegend(x: Int): SpannableStringBuilder {
        val prevX = x - 1
        val legendSpan = currentState.mainChartData.candleData?.getDataSetByLabel(
            "BrokerageMainChart",
            false
        )?.getEntryForIndex(x)?.let {
            SpannableStringBuilder().apply {
                append(
                    "開${it.open.toFormatStockPrice()} 高${it.high.toFormatStockPrice()} 低${it.low.toFormatStockPrice()} 收${it.close.toFormatStockPrice()} "
                )
                // The change values come from the use case's day K list at the same index. A null
                // change counts as 0.0 and is shown as a rise.
                val priceChange = brokerageChart2UseCase.useCaseDayKData[x].priceChange ?: 0.0
                val quoteChange = brokerageChart2UseCase.useCaseDayKData[x].quoteChange ?: 0.0
                // A change of zero or more is shown with ▲ in the increasing color, and a negative
                // change with ▼ in the decreasing color.
                if (priceChange >= 0) {
                    val priceText =
                        "▲${priceChange.toNumberFormat(digits = 2)} (${quoteChange.toFormatStockPrice()}%)"
                    appendWithColor(priceText, defaultIncreasingColor)
                    append("\n")
                } else {
                    val priceText =
                        "▼${priceChange.toNumberFormat(digits = 2)} (${quoteChange.toFormatStockPrice()}%)"
                    appendWithColor(priceText, defaultDecreasingColor)
                    append("\n")
                }
                // Reads the saved moving-average settings for the normal day chart and keeps only
                // pairs whose second.second flag is true. Each line's color comes from the default
                // setting with the same tag, or white if none matches. The defaults are used only
                // when the map is missing or empty, so a saved map with every line switched off
                // gives no lines at all.
                val maSettings = chipKSharedPreferences.maSettingMap[MainChartType.Normal.Day.UnOriginal.tag]?.takeUnless { it.isEmpty() }?.toList()
                    ?.filter {
                        it.second.second
                    }
                    ?.map {
                        KMaLineUiDatum(
                            value = it.second.first,
                            color = MaSetting.defaultMaSetting.firstOrNull { e -> e.tag == it.first }?.dataColor
                                ?: Color.WHITE
                        )
                    } ?: MaSetting.defaultMaSetting.map {
                    KMaLineUiDatum(
                        value = it.value,
                        color = it.dataColor
                    )
                }

                // Each line's data set is found by its label prefix followed by its value. Its
                // legend shows the value, the prefix and the price, and gets ↑ when the price at x
                // is at least the price at prevX and ↓ otherwise. No arrow is added when no entry
                // is found at prevX.
                maSettings.forEach {
                    (currentState.mainChartData.lineData?.getDataSetByLabel(
                        "${it.labelPrefix}${it.value}",
                        false
                    ) as? IBarLineScatterCandleBubbleDataSet)?.getEntryByIndex(x)?.y?.let { currentY ->
                        var legendContent =
                            "${it.value}${it.labelPrefix}${currentY.toFormatStockPrice()}"
                        (currentState.mainChartData.lineData?.getDataSetByLabel(
                            "${it.labelPrefix}${it.value}",
                            false
                        ) as? IBarLineScatterCandleBubbleDataSet)?.getEntryByIndex(prevX)?.y?.let { prevY ->
                            legendContent = if (currentY >= prevY) {
                                legendContent.plus("↑")
                            } else {
                                legendContent.plus("↓")
                            }
                        }
                        appendWithColor(legendContent, it.color)
                    }
                }
            }
        }
        // An empty span is returned when there is no candle data or no entry at x.
        return legendSpan ?: SpannableStringBuilder("")
    }

    /**
     * Reads the net, bought and sold volumes from the use case's trade volume list at index x, so
     * that list must hold that index.
     */
    private fun getBrokerageLegend(x: Int) =
        "買賣超(張) ${brokerageChart2UseCase.brokerageTradeVolumesData[x].volumeDiff}" +
                "  買超 ${brokerageChart2UseCase.brokerageTradeVolumesData[x].boughtVolume}" +
                "  賣超 ${brokerageChart2UseCase.brokerageTradeVolumesData[x].soldVolume}"
}
