/*
 * Holds the legal-target tab's state, built from three sources loaded together: the stock's day
 * candles, the brokers' reports, and the member's auth status. Once they load, it derives each
 * broker's accuracy and the chart data, and every change then rebuilds the whole view state in
 * [render]. Chart x is an index into the loaded days, which are oldest first, and [xOf] maps a
 * report's date onto it. Call [setStockInfo] before [getData]; sorting, choosing and highlighting
 * change only this ViewModel's state.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.privovio.chipk.R
import com.privovio.chipk.extension.toFormatStockPrice
import com.privovio.chipk.screen.brokeragechart2.data.BrokerageChart2Data
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview.LegalTargetCell
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlin.math.abs
import module.TimeUtils
import module.charts.defaultIncreasingColor
import module.charts.setChartCombinedData
import module.charts.structures.ChartViewModel
import module.chipk.ColorCollection
import module.chipk.memorycache.AuthStatusCache
import module.usecase.brokeridmap.BrokerIdMapUseCase
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType
import module.usecase.kchart.maink.UseCaseKDatum
import module.usecase.legaltarget.LegalTarget
import module.usecase.legaltarget.LegalTargetUseCase

/**
 * The stock page's legal-target tab: the brokers' research report targets of the stock beside its
 * day closes. A report's accuracy is how near the closes of the 90 days after it came to its target;
 * the summary (median target, ratings) covers the reports of the last 90 days.
 */
class LegalTargetViewModel(
    private val kDataUseCase: KDataUseCase,
    private val legalTargetUseCase: LegalTargetUseCase,
    private val brokerIdMapUseCase: BrokerIdMapUseCase
) : ChartViewModel() {

    companion object {
        /**
         * The number of day candles asked for.
         */
        private const val DATA_COUNT = 480
        /**
         * Calendar days, since shiftDate adds days of the month, not trading days.
         */
        private const val RECENT_DAYS = 90
        /**
         * workingState holds LOADING, LOADED or an error code, so the codes must all differ.
         */
        private const val LOADING = 1
        private const val LOADED = 2
        const val K_DATA_ERROR = 1010056
        const val LEGAL_TARGET_ERROR = 1010057
        const val BROKER_ID_ERROR = 1010058
        /**
         * Used for failures from a source not wrapped by orCode, such as the auth status.
         */
        private const val UNKNOWN_ERROR = -1
        private const val CLOSE_LABEL = "收盤價"
        private const val TARGET_LABEL = "目標價"

        /** The dots of the five most accurate brokers; the sixth colour is for the others. */
        private val LEVEL_COLORS = listOf(
            R.color.legal_target_level_1, R.color.legal_target_level_2, R.color.legal_target_level_3,
            R.color.legal_target_level_4, R.color.legal_target_level_5, R.color.legal_target_level_other
        )
    }

    /** A source that failed, with the code the tab shows for it. */
    private class SourceException(val code: Int, cause: Throwable) : Exception(cause)

    /**
     * Starts with a value, so currentState's non-null assertion holds.
     */
    private val _state = MutableLiveData(LegalTargetViewState())
    val state: LiveData<LegalTargetViewState>
        get() = _state
    private val currentState: LegalTargetViewState
        get() = _state.value!!

    /**
     * Stays null between lookups.
     */
    private val _brokerageChart2DataState = MutableLiveData<BrokerageChart2Data?>()

    /** The broker whose trades of the stock are to be shown; told once, then null again. */
    val brokerageChart2DataState: LiveData<BrokerageChart2Data?>
        get() = _brokerageChart2DataState

    /**
     * Empty until setStockInfo, and getData uses it as it stands.
     */
    private var stockId = ""
    private var stockName = ""
    /**
     * Sorting and highlighting render only after the first success, so the state is not built from
     * empty lists.
     */
    private var isLoaded = false
    /**
     * Oldest first; dates holds their dates in the same order, so an index is one x in both.
     */
    private var days: List<UseCaseKDatum> = emptyList()
    private var dates: List<String> = emptyList()

    /** Newest first. */
    private var targets: List<LegalTarget> = emptyList()

    /** Each broker's mean distance of the closes to its targets (0 is exact), for the brokers it can be told of. */
    private var errors: Map<String, Double> = emptyMap()
    /**
     * 0 for a free member, 1 otherwise; cells are authorized only when it is not 0.
     */
    private var authority = 0
    /**
     * Null keeps the reports in the order received.
     */
    private var sortOption: SortOption? = null
    private var isDescending = true
    private var chosen: LegalTarget? = null
    /**
     * Cached because render runs often, and rebuilt only when the days, the reports or the choice
     * change.
     */
    private var chartData = CombinedData()

    fun setStockInfo(stockId: String, stockName: String) {
        this.stockId = stockId
        this.stockName = stockName
    }

    /**
     * Drops the chosen report before reloading, so it is not kept across a reload.
     */
    fun getData() {
        chosen = null
        _state.value = currentState.copy(workingState = LOADING)
        rxLaunch {
            Single.zip(
                kDataUseCase.getData(stockId, DATA_COUNT, UseCaseKDataType.DAY).orCode(K_DATA_ERROR),
                legalTargetUseCase.getData(stockId).orCode(LEGAL_TARGET_ERROR),
                AuthStatusCache.getMemberAuthStatus(),
                Function3 { kData: List<UseCaseKDatum>, legalTargets: List<LegalTarget>, status: MemberAuthStatus ->
                    Triple(kData, legalTargets, status.isFree)
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (kData, legalTargets, isFree) ->
                    days = kData
                    dates = kData.map { it.date }
                    targets = legalTargets
                    authority = if (isFree) 0 else 1
                    // Must come after days and targets are set, since it reads both; render and
                    // sorting use the result.
                    errors = getAccuracyErrors()
                    chartData = getChartData()
                    isLoaded = true
                    _state.value = render()
                }, {
                    // A failed reload shows the error but keeps the data loaded before.
                    _state.value = currentState.copy(workingState = (it as? SourceException)?.code ?: UNKNOWN_ERROR)
                })
        }
    }

    /** Sorts by [sortOption], highest first; the same option again turns the order round. */
    fun sortWith(sortOption: SortOption) {
        // Choosing a new option starts at highest first, and the same option flips the order: the
        // first tap sorts descending, the second ascending, the third descending again.
        isDescending = this.sortOption != sortOption || !isDescending
        this.sortOption = sortOption
        if (isLoaded) _state.value = render()
    }

    /** Shows only this report's broker on the chart and moves the chart to the report's day. */
    fun turnCheckBoxToOn(legalTargetCell: LegalTargetCell) {
        chosen = legalTargetCell.legalTarget
        chartData = getChartData()
        val x = xOf(legalTargetCell.legalTarget.date)
        // The highlight moves to the report's day only when it is already shown and the day is on
        // the chart; a missing close gives a null y.
        if (chartState.value!!.isHighlighting && x != null) {
            super.setHighlightingXY(x.toFloat(), days[x].closingPrice?.toFloat())
        }
        _state.value = render()
    }

    fun turnCheckBoxToOff() {
        chosen = null
        chartData = getChartData()
        _state.value = render()
    }

    /**
     * Re-renders so the date, close and labels follow the highlight.
     */
    override fun setHighlightingXY(highlightingX: Float?, highlightingY: Float?) {
        super.setHighlightingXY(highlightingX, highlightingY)
        if (isLoaded) _state.value = render()
    }

    /** Finds the broker's id among the brokers' trades; an empty id when it has none there. */
    fun setFormatBrokerId(legalTargetCell: LegalTargetCell) {
        // Captured now, so a later change of cell does not affect the broker looked up.
        val target = legalTargetCell.legalTarget
        rxLaunch {
            brokerIdMapUseCase.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ brokers ->
                    val brokerId = brokers.entries.firstOrNull { it.value == target.brokerName }?.key.orEmpty()
                    _brokerageChart2DataState.value = BrokerageChart2Data(
                        stockId, stockName, brokerId, target.brokerName, TimeUtils.getDtnoTime(target.date), target.targetPrice.toFloat()
                    )
                    // Resetting at once makes each lookup a single event; an observer that
                    // subscribes later sees null.
                    _brokerageChart2DataState.value = null
                }, {
                    // The error replaces LOADED in workingState.
                    _state.value = currentState.copy(workingState = BROKER_ID_ERROR)
                })
        }
    }

    /**
     * Wraps a source's error with its code, so the failure handler can tell which load failed.
     */
    private fun <T> Single<T>.orCode(code: Int): Single<T> = onErrorResumeNext { e: Throwable -> Single.error(SourceException(code, e)) }

    private fun render(): LegalTargetViewState {
        // The newest day's close, since days are oldest first.
        val lastClose = days.lastOrNull()?.closingPrice
        // Uses the last chart day as the window's end, or the newest report's date when there are
        // no days.
        val recent = recentTargets(dates.lastOrNull() ?: targets.firstOrNull()?.date.orEmpty())
        val median = recent.map { it.targetPrice }.median()
        // The smallest mean distance comes first, so the most accurate broker leads.
        val ranking = errors.entries.sortedBy { it.value }.map { it.key }
        val counts = recent.groupingBy { it.type() }.eachCount()
        val distribution = (0..2).map { type ->
            val count = counts[type] ?: 0
            // Uses integer percentages: 3 bullish reports out of 7 give 3 * 100 / 7 = 42.
            count to if (recent.isEmpty()) 0 else count * 100 / recent.size
        }
        // The highlighted index, or null if it is not a loaded day.
        val x = chartState.value!!.highlightingX?.toInt()?.takeIf { it in days.indices }
        return currentState.copy(
            workingState = LOADED,
            authority = authority,
            legalTargetCells = sortedTargets().map { it.toCell(lastClose, ranking.take(5)) },
            brokerNameSortDrawable = sortDrawable(SortOption.BrokerName),
            targetPriceSortDrawable = sortDrawable(SortOption.TargetPrice),
            accurateSortDrawable = sortDrawable(SortOption.Accurate),
            sortHint = sortOption?.let { "依${sortTitle(it)}${if (isDescending) "由高至低" else "由低至高"}排序" },
            distribution = Triple(distribution[0], distribution[1], distribution[2]),
            mostAccurateBrokers = ranking.mapIndexed { index, broker -> broker to LEVEL_COLORS[minOf(index, LEVEL_COLORS.lastIndex)] },
            targetPriceAndRateAndLegalTargetType = if (median == null || lastClose == null) {
                Triple("-", "-", "-")
            } else {
                // Reached once the last close is at or above the median; otherwise shows the
                // return to the median, as in reward.
                Triple(median.toFormatStockPrice(), if (lastClose >= median) "已達標" else "未達標", reward(median, lastClose))
            },
            chartData = chartData,
            totalDates = dates,
            highlightingDate = x?.let { TimeUtils.getKLineDate(TimeUtils.getDtnoTime(dates[it])) }.orEmpty(),
            labels = getLabels(x),
            closePrice = x?.let { days[it].closingPrice.toFormatStockPrice() },
            moveViewToX = chosen?.let { xOf(it.date) }?.toFloat()
        )
    }

    /** The median, highest and lowest target of the 90 days up to the day, and the day's first two reports. */
    private fun getLabels(x: Int?): List<Pair<String, CharSequence>> {
        // Always returns five pairs, so the label rows keep their number when nothing is
        // highlighted.
        x ?: return List(5) { "" to "" }
        val prices = recentTargets(dates[x]).map { it.targetPrice }
        // A report dated on a day with no candle counts for the next chart day, because of xOf.
        val reports = shownTargets().filter { xOf(it.date) == x }
        return listOf(
            "目標價中位數" to prices.median()?.toFormatStockPrice().orEmpty(),
            "最高目標價" to prices.maxOrNull()?.toFormatStockPrice().orEmpty(),
            "最低目標價" to prices.minOrNull()?.toFormatStockPrice().orEmpty()
        ) + (0..1).map { index ->
            val report = reports.getOrNull(index)
            // A missing second report leaves its row empty.
            report?.brokerName.orEmpty() to report?.targetPrice?.toFormatStockPrice().orEmpty()
        }
    }

    /**
     * Marks as accurate the brokers among the five best ranked.
     */
    private fun LegalTarget.toCell(lastClose: Double?, mostAccurate: List<String>) = LegalTargetCell(
        legalTarget = this,
        date = TimeUtils.getKLineDate(TimeUtils.getDtnoTime(date)),
        brokerName = brokerName,
        targetPrice = targetPrice.toFormatStockPrice(),
        rewardRate = when {
            // Shown when the newest day has no close.
            lastClose == null -> "一"
            lastClose >= targetPrice -> "已達標"
            else -> reward(targetPrice, lastClose)
        },
        commentType = rating,
        commentLevel = if (brokerName in mostAccurate) R.drawable.legal_target_accurate else null,
        isAuthorized = authority != 0,
        isChoose = this == chosen
    )

    /** The closes and the targets (only the chosen report's broker's, when one is chosen) at their days' x. */
    private fun getChartData(): CombinedData {
        // A missing close is drawn at 0, so x still matches the index in days.
        val closes = LineDataSet(days.mapIndexed { index, day -> Entry(index.toFloat(), (day.closingPrice ?: 0.0).toFloat()) }, CLOSE_LABEL).apply {
            color = ColorCollection.TABLE_STOCK_PRICE_LINE
            setDrawCircles(false)
            setDrawValues(false)
        }
        // Reports outside the chart's dates get no point.
        val points = shownTargets().mapNotNull { target -> xOf(target.date)?.let { Entry(it.toFloat(), target.targetPrice.toFloat()) } }
        // Sorted by x, since a line data set expects its entries in ascending x.
        val targetPrices = LineDataSet(points.sortedBy { it.x }, TARGET_LABEL).apply {
            color = defaultIncreasingColor
            setDrawValues(false)
            // Touches highlight the closes only, never a target point.
            isHighlightEnabled = false
        }
        return CombinedData().setChartCombinedData(lineData = LineData(closes, targetPrices))
    }

    /**
     * For each report: the smallest relative distance between its target and the closes of the
     * next 90 days, excluding the report's own day. With target 100 and closes 95 and 103, that is
     * 0.03. Reports with no later close are left out, then each broker's values are averaged.
     */
    private fun getAccuracyErrors(): Map<String, Double> = targets.mapNotNull { target ->
        val end = shiftDate(target.date, RECENT_DAYS)
        days.filter { it.date > target.date && it.date <= end }
            .mapNotNull { it.closingPrice }
            .minOfOrNull { abs(it - target.targetPrice) / target.targetPrice }
            ?.let { target.brokerName to it }
    }.groupBy({ it.first }, { it.second }).mapValues { it.value.average() }

    private fun sortedTargets(): List<LegalTarget> {
        // With no sort option, the reports keep their received order and no comparator is built.
        val comparator: Comparator<LegalTarget> = when (sortOption ?: return targets) {
            SortOption.BrokerName -> compareBy { it.brokerName }
            SortOption.TargetPrice -> compareBy { it.targetPrice }
            // Higher is more accurate; a broker whose accuracy is unknown comes after the others.
            SortOption.Accurate -> compareBy { errors[it.brokerName]?.unaryMinus() ?: Double.NEGATIVE_INFINITY }
        }
        // Descending reverses the comparator instead of building a second one.
        return targets.sortedWith(if (isDescending) comparator.reversed() else comparator)
    }

    /**
     * Only the active option's button shows a direction.
     */
    private fun sortDrawable(option: SortOption) = when {
        sortOption != option -> R.drawable.btn_sort_normal
        isDescending -> R.drawable.btn_sort_down
        else -> R.drawable.btn_sort_up
    }

    /**
     * Fills the sort hint in render.
     */
    private fun sortTitle(option: SortOption) = when (option) {
        SortOption.BrokerName -> "券商"
        SortOption.TargetPrice -> "目標價"
        SortOption.Accurate -> "準確度"
    }

    /**
     * Once a report is chosen, the chart and the labels show all reports of its broker, not only
     * that one report.
     */
    private fun shownTargets() = chosen?.let { chosen -> targets.filter { it.brokerName == chosen.brokerName } } ?: targets

    /** The reports of the 90 days up to [endDate]. */
    private fun recentTargets(endDate: String): List<LegalTarget> {
        // An empty end date has no window.
        if (endDate.isEmpty()) return emptyList()
        val start = shiftDate(endDate, -RECENT_DAYS)
        // The window excludes its start and includes its end, so it spans exactly 90 days.
        return targets.filter { it.date > start && it.date <= endDate }
    }

    /** The x of the first chart day on or after [date], or null before the first or after the last. */
    private fun xOf(date: String): Int? = dates.indexOfFirst { it >= date }.takeIf { it >= 0 && date >= dates[0] }

    /** 0 bullish, 1 neutral, 2 bearish, by the rating's words. */
    private fun LegalTarget.type() = when {
        "買" in rating -> 0
        "賣" in rating -> 2
        else -> 1
    }

    private fun reward(targetPrice: Double, close: Double) = String.format("%+.2f%%", (targetPrice / close - 1) * 100)

    /**
     * Works on dates in the DTNO format and returns them in the same format, so they can be
     * compared as strings with the report and chart dates.
     */
    private fun shiftDate(date: String, days: Int): String {
        val formatter = TimeUtils.getThreadSafeFormatter(TimeUtils.DTNO_DATE_FORMAT)
        return formatter.format(TimeUtils.getDtnoTime(date).apply { add(Calendar.DAY_OF_MONTH, days) }.time)
    }

    /**
     * With an odd count the middle value is taken, and with an even count the two middle values
     * are averaged: [1, 3, 5] gives 3 and [1, 3, 5, 7] gives 4. An empty list gives null.
     */
    private fun List<Double>.median(): Double? = sorted().takeIf { it.isNotEmpty() }?.let {
        if (it.size % 2 == 1) it[it.size / 2] else (it[it.size / 2 - 1] + it[it.size / 2]) / 2
    }
}
