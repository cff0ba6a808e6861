/*
 * Loads the stock's day candles and the broker's daily trades together, lines the broker's days up
 * with the candle days, and turns both into the three chart datasets plus the header texts.
 * updateCharts stores the aligned lists in its public fields before it builds the charts, and
 * toCharts reads the broker list from that field, so these two steps must stay in this order. A
 * chart's x value is the index into the day K list, which the target position and both stored
 * lists share.
 */
package com.privovio.chipk.screen.brokeragechart2

import android.graphics.Color
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.privovio.chipk.R
import com.privovio.chipk.extension.toFormatStockPrice
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSetting
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import module.StockUtils
import module.TimeUtils
import module.charts.data.KCandleDatum
import module.charts.setChartCombinedData
import module.charts.toBarDataWithRelativeColor
import module.charts.toCandleData
import module.charts.toMaLineDataSets
import module.charts.uidatamodel.KMaLineUiDatum
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.brokeragetradevolumes.BrokerageTradeVolume
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCase
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType
import module.usecase.kchart.maink.UseCaseKDatum

/** What the brokerage chart shows: the day candles with MA lines, the volume, and the broker's net lots. */
data class BrokerageChart2Charts(
    val latestDate: String,
    val latestClosePrice: String,
    val latestPriceDrawable: Int,
    val latestPriceChange: String,
    val mainChartData: CombinedData,
    val volumeChartData: CombinedData,
    val brokerageChartData: CombinedData,
    val dates: List<Calendar>,
    val targetDatePositionXY: Pair<Float, Float>?
)

/**
 * Builds the brokerage chart from the stock's day K data and the broker's daily lots; keeps both,
 * one entry per chart x (a day the broker did not trade counts as zero lots).
 */
class BrokerageChart2UseCase(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val kDataUseCase: KDataUseCase,
    private val brokerageTradeVolumesUseCase: BrokerageTradeVolumesUseCase
) {
    /**
     * The last loaded day K data; index i is chart x i.
     */
    var useCaseDayKData: List<UseCaseKDatum> = emptyList()
        private set
    /**
     * After a load, this has the same length and order as useCaseDayKData.
     */
    var brokerageTradeVolumesData: List<BrokerageTradeVolume> = emptyList()
        private set

    /**
     * Both requests run together on the io scheduler, and either one failing fails the Single. The
     * map runs on the main thread, so the fields are written there.
     */
    fun updateCharts(stockId: String, brokerId: String, targetDate: Calendar): Single<BrokerageChart2Charts> =
        Single.zip(
            kDataUseCase.getData(stockId, DATA_COUNT, UseCaseKDataType.DAY),
            brokerageTradeVolumesUseCase.getData(stockId, brokerId, DATA_COUNT),
            BiFunction { kData: List<UseCaseKDatum>, volumes: List<BrokerageTradeVolume> -> kData to volumes }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { (kData, volumes) ->
                val volumesByDate = volumes.associateBy { it.date }
                useCaseDayKData = kData
                // Keyed by date: a trade day that the K data lacks is dropped, and a repeated date
                // keeps its last entry. For example, candle days d1, d2 and d3 with trades on d1
                // (+5) and d3 (-2) give [+5, a zero-filled d2 entry, -2].
                brokerageTradeVolumesData = kData.map { volumesByDate[it.date] ?: BrokerageTradeVolume(it.date, 0, 0) }
                toCharts(kData, targetDate)
            }

    private fun toCharts(kData: List<UseCaseKDatum>, targetDate: Calendar): BrokerageChart2Charts {
        // A missing price becomes 0, so every list keeps one value per day.
        val closes = kData.map { (it.closingPrice ?: 0.0).toFloat() }
        val priceChanges = kData.map { it.priceChange ?: 0.0 }
        val candles = kData.map { datum ->
            object : KCandleDatum {
                override val openPrice = (datum.openPrice ?: 0.0).toFloat()
                override val highestPrice = (datum.highestPrice ?: 0.0).toFloat()
                override val lowestPrice = (datum.lowestPrice ?: 0.0).toFloat()
                override val closingPrice = (datum.closingPrice ?: 0.0).toFloat()
            }
        }
        // getMaLines is read on every build, so a changed MA setting shows at the next load. A
        // saved map whose lines are all hidden yields no MA lines rather than the defaults,
        // because the empty check runs before the filter.
        val mainChartData = CombinedData().setChartCombinedData(
            lineData = LineData(closes.toMaLineDataSets(getMaLines())),
            candleData = candles.toCandleData("BrokerageMainChart")
        )
        // Volume bars are built with the price changes as their colour reference, one per day in
        // the same order.
        val volumeChartData = CombinedData().setChartCombinedData(
            barData = kData.map { (it.totalVolume ?: 0.0).toFloat() }.toBarDataWithRelativeColor("BrokerageVolumeChart", priceChanges)
        )
        // The net lots serve both as the bar values and as their own colour reference.
        val diffs = brokerageTradeVolumesData.map { it.volumeDiff.toDouble() }
        val brokerageChartData = CombinedData().setChartCombinedData(
            barData = diffs.map { it.toFloat() }.toBarDataWithRelativeColor("BrokerageChart", diffs)
        )
        val dates = kData.map { TimeUtils.getDtnoTime(it.date) }
        // The target day is formatted with DTNO_DATE_FORMAT so it can be compared as a string with
        // each datum's date; a day outside the loaded ones gives -1.
        val targetDay = TimeUtils.getThreadSafeFormatter(TimeUtils.DTNO_DATE_FORMAT).format(targetDate.time)
        val targetIndex = kData.indexOfFirst { it.date == targetDay }
        val latest = kData.lastOrNull()
        // With no data the change is NaN, and NaN < 0 is false, so the frame falls back to red.
        val latestChange = latest?.priceChange ?: Double.NaN
        // targetDatePositionXY is (index, close); a target on the third loaded day gives (2f, that
        // day's close).
        return BrokerageChart2Charts(
            latestDate = dates.lastOrNull()?.let { TimeUtils.K_CHART_DATE_FORMAT.format(it.time) } ?: "-",
            latestClosePrice = latest?.closingPrice.toFormatStockPrice(),
            latestPriceDrawable = if (latestChange < 0) R.drawable.ic_greenframe else R.drawable.ic_redframe,
            latestPriceChange = "${StockUtils.formatPriceChanged(latest?.closingPrice ?: Double.NaN, latestChange)} " +
                "(${StockUtils.formatQuoteChanged(latest?.quoteChange ?: Double.NaN)})",
            mainChartData = mainChartData,
            volumeChartData = volumeChartData,
            brokerageChartData = brokerageChartData,
            dates = dates,
            targetDatePositionXY = if (targetIndex < 0) null else targetIndex.toFloat() to closes[targetIndex]
        )
    }

    /** The member's shown MA lines of the day chart, else the default four. */
    private fun getMaLines(): List<KMaLineUiDatum> =
        chipKSharedPreferences.maSettingMap[MainChartType.Normal.Day.UnOriginal.tag]?.takeUnless { it.isEmpty() }
            ?.filter { it.value.second }
            ?.map { (tag, setting) ->
                KMaLineUiDatum(setting.first, MaSetting.defaultMaSetting.firstOrNull { it.tag == tag }?.dataColor ?: Color.WHITE)
            }
            ?: MaSetting.defaultMaSetting.map { KMaLineUiDatum(it.value, it.dataColor) }

    private companion object {
        /**
         * Both requests ask for this many days.
         */
        const val DATA_COUNT = 120
    }
}
