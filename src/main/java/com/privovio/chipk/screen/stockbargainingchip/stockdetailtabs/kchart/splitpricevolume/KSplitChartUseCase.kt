/*
 * Fetches up to DATA_COUNT day candles and the split price-volume rows for one stock in parallel,
 * then turns them into chart data: candles, one moving-average line per default KMaLineUiDatum,
 * and volume bars. Results go through a BehaviorProcessor. execute pushes Start synchronously and
 * later Success or Failure from the io thread. collectLatest delivers them on the main thread and
 * replays the latest result to a new collector. KChartUtil then derives per-date volume maps and
 * per-candle change rows from these results.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import module.charts.uidatamodel.KMaLineUiDatum
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType
import module.usecase.kchart.maink.UseCaseKDatum
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeDatum
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeUseCase

enum class UseCaseState { Start, Success, Failure }

/** Which average of the candles a line is. */
enum class IndicatorSourceForm { CLOSE_PRICE }

/** A moving average over one of the candles' prices. */
class KSplitCandleAverage(val sourceForm: IndicatorSourceForm, val dataSet: LineDataSet)

/** One date of the split K chart: its change and change ratio (%), and the average line's value. */
data class KSplitChartDatum(val date: String, val priceChange: Float, val quoteChange: Float, val average: Float?)

interface ISplitDataModelSelectiveDataSource {
    data class Input(val stockId: String)
}

/**
 * splitKLineData is declared nullable, but results always fills it.
 */
class KSplitChartResults(
    val splitDataModelAll: List<SplitPriceVolumeDatum>,
    val splitKLineData: CombinedData?,
    val splitCandleAverageDataSet: List<KSplitCandleAverage>,
    val splitMaLineUiData: List<KMaLineUiDatum>,
    /** Each candle's volume, at the candle's x. */
    val splitVolumeData: CombinedData
)

class KSplitChartUseCaseResult(val state: UseCaseState, val results: KSplitChartResults? = null)

/**
 * A stock's day candles (with their moving averages) and its volume at each price per date; each
 * [execute] reports Start, then Success or Failure, to [collectLatest].
 */
class KSplitChartUseCase(
    private val kDataUseCase: KDataUseCase,
    private val splitPriceVolumeUseCase: SplitPriceVolumeUseCase
) {
    /**
     * Holds the latest result, so collectors that subscribe after execute still get the current
     * state.
     */
    private val processor = BehaviorProcessor.create<KSplitChartUseCaseResult>()
    private var running: Disposable? = null

    /**
     * If the main thread falls behind, intermediate results are dropped and only the newest is
     * delivered.
     */
    fun collectLatest(onEach: (KSplitChartUseCaseResult) -> Unit): Disposable =
        processor.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe(onEach)

    fun execute(input: ISplitDataModelSelectiveDataSource.Input): KSplitChartUseCaseResult {
        // Cancelling the previous request keeps a slow earlier stock's Success or Failure from
        // arriving after this Start.
        running?.dispose()
        val start = KSplitChartUseCaseResult(UseCaseState.Start)
        processor.onNext(start)
        running = Singles.zip(
            kDataUseCase.getData(input.stockId, DATA_COUNT, UseCaseKDataType.DAY),
            splitPriceVolumeUseCase.getData(input.stockId, DATA_COUNT)
        ) { kData, volumes -> results(kData.filter { it.hasPrices() }, volumes) }
            .subscribeOn(Schedulers.io())
            .subscribe({ processor.onNext(KSplitChartUseCaseResult(UseCaseState.Success, it)) },
                { processor.onNext(KSplitChartUseCaseResult(UseCaseState.Failure)) })
        // Returning Start lets the caller show the loading state without waiting for the
        // processor.
        return start
    }

    private fun UseCaseKDatum.hasPrices() =
        openPrice != null && highestPrice != null && lowestPrice != null && closingPrice != null

    private fun results(kData: List<UseCaseKDatum>, volumes: List<SplitPriceVolumeDatum>): KSplitChartResults {
        // x is the position in the filtered list, not a date; the source datum is stored as entry
        // data, so getKSplitChartData can read its date later.
        val candles = kData.mapIndexed { index, it ->
            CandleEntry(index.toFloat(), it.highestPrice!!.toFloat(), it.lowestPrice!!.toFloat(), it.openPrice!!.toFloat(), it.closingPrice!!.toFloat())
                .apply { data = it }
        }
        val maLines = KMaLineUiDatum.defaultKMaLineUiData
        val averages = maLines.map { line ->
            val entries = (line.value - 1 until kData.size).map { index ->
                Entry(index.toFloat(), (index - line.value + 1..index).map { kData[it].closingPrice!! }.average().toFloat())
            }
            KSplitCandleAverage(IndicatorSourceForm.CLOSE_PRICE, LineDataSet(entries, line.labelPrefix + line.value).apply { color = line.color })
        }
        val combined = CombinedData().apply {
            setData(CandleData(CandleDataSet(candles, "K_SPLIT_MAIN_DATA")))
            setData(LineData(averages.map { it.dataSet }))
        }
        val volumeData = CombinedData().apply {
            // A missing volume is drawn as a zero-height bar, so bars stay aligned with the candle
            // x values.
            setData(BarData(BarDataSet(kData.mapIndexed { index, it -> BarEntry(index.toFloat(), it.totalVolume?.toFloat() ?: 0f) }, "K_SPLIT_VOLUME_DATA")))
        }
        // The raw split rows are passed through unchanged for KChartUtil to group.
        return KSplitChartResults(volumes, combined, averages, maLines, volumeData)
    }

    companion object {
        /** Dates of the longest period (all of them) the chart offers. */
        const val DATA_COUNT = 240
    }
}

/**
 * Helpers that turn KSplitChartUseCase results into per-date lookups.
 */
object KChartUtil {
    /** Per date (yyyyMMdd): the lots traded at each price. */
    fun getSplitPriceVolumesMapByDate(splitDataModelAll: List<SplitPriceVolumeDatum>): Map<String, Map<Double, Long>> =
        splitDataModelAll.groupBy { it.date }
            .mapValues { (_, day) -> day.groupBy { it.price }.mapValues { (_, rows) -> rows.sumOf { it.volume } } }

    /** Each candle's date, its change from the candle before (the first: from its open) and the average line's value. */
    fun getKSplitChartData(kCandleDataSet: CandleDataSet, kCandleDataSetAverage: KSplitCandleAverage): List<KSplitChartDatum> =
        kCandleDataSet.values.mapIndexed { index, candle ->
            val previous = kCandleDataSet.values.getOrNull(index - 1)?.close ?: candle.open
            val change = candle.close - previous
            KSplitChartDatum(
                date = (candle.data as UseCaseKDatum).date,
                priceChange = change,
                quoteChange = if (previous == 0f) 0f else change / previous * 100,
                average = kCandleDataSetAverage.dataSet.values.firstOrNull { it.x == candle.x }?.y
            )
        }
}
