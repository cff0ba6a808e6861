/*
 * Turns the output of a split-chart use case into chart data, a price-volume histogram, legends
 * and highlight positions, all published as copies of one SplitPriceVolumeViewState through
 * LiveData. A change of stock id or split MA setting clears the cached lists and starts a fetch.
 * Each successful result is collected in init and stored as per-date volume pairs, candle-derived
 * chart data, MA legend items and the list of dates. The UI then asks for a date period or visible
 * range, and getSplitPriceVolumesByDate adds up volume by price into at most SPLIT_GAP buckets,
 * builds the bar data, refreshes the candle legends and, for free accounts, checks trial times.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.extension.appendWithColor
import com.privovio.chipk.extension.toNumberFormat
import com.privovio.chipk.model.rx.RxViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.AuthTypeSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import com.privovio.chipk.screen.trial.TrialType
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import module.SharedPreferencesManager
import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.charts.uidatamodel.KMaLineUiDatum
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeUseCase

class SplitPriceVolumeViewModel(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val kDataUseCase: KDataUseCase,
    private val splitPriceVolumeUseCase: SplitPriceVolumeUseCase,
    private val stockSource: StockSource,
    private val authTypeSource: AuthTypeSource,
    private val maSettingSource: MaSettingSource
) : RxViewModel() {

    /**
     * Built on first use from the two injected use cases; the collector in init and the execute
     * call in getDayKLineAndVolumeData both work on this single instance.
     */
    private val kSplitChartUseCase by lazy {
        KSplitChartUseCase(
            kDataUseCase = kDataUseCase,
            splitPriceVolumeUseCase = splitPriceVolumeUseCase
        )
    }

    /**
     * Starts from a default state, so currentState can be read right away; every later assignment
     * in this class is a copy of currentState, so fields that are not named keep their values.
     */
    private val _state: MutableLiveData<SplitPriceVolumeViewState> by lazy {
        MutableLiveData(
            SplitPriceVolumeViewState()
        )
    }

    /**
     * 拆價圖表資料
     */
    private var kSplitChartData: List<KSplitChartDatum> = listOf()

    /**
     * 分價圖表需要的資料內容
     */
    private var volumeData: List<Pair<String, List<Pair<Double, Long>>>> = listOf()

    /**
     * 拆價MA線需要顯示的數字集合
     */
    private var splitMaLineUiData: List<KMaLineUiDatum> = listOf()

    /**
     * 分價圖表資料
     */
    private var totalVolumeData: MutableList<Pair<Triple<Double, Double, Long>, Double>> =
        mutableListOf()

    /**
     * The result collector is registered here, before the stock/MA subscription below that starts
     * the first fetch.
     */
    init {
        rxLaunch {
            // Any state other than Start clears the loading flag, which getDayKLineAndVolumeData
            // sets when execute returns Start.
            kSplitChartUseCase.collectLatest { usecase ->
                if (usecase.state != UseCaseState.Start) {
                    _state.value = currentState.copy(isLoading = false)
                }

                when (usecase.state) {
                    // Nothing to do on Start; the loading flag is set by the caller of execute.
                    UseCaseState.Start -> {

                    }
                    UseCaseState.Failure -> {
                        // Every failure is shown with the KDataError.Forbidden text, whatever its
                        // cause.
                        _state.value = currentState.copy(
                            alert = Alert(
                                message = "${KDataError.Forbidden}"
                            )
                        )
                    }
                    UseCaseState.Success -> {
                        // A Success state is expected to carry results; a null here throws.
                        val results = usecase.results!!

                        val splitDataModelAll = results.splitDataModelAll

                        // If grouping by date throws, the error is only logged and volumeData
                        // keeps its earlier content, which is an empty list right after a stock or
                        // MA change.
                        try {
                            val splitPriceVolumesMap =
                                KChartUtil.getSplitPriceVolumesMapByDate(splitDataModelAll)

                            // Each map entry becomes a (date, list of (price, volume)) pair, in
                            // the map's own iteration order.
                            val volumes = splitPriceVolumesMap.map {
                                it.key to it.value.toList()
                            }
                            volumeData = volumes
                        } catch (e: Exception) {
                            Logger.t(TAG).e("xxx getSplitPriceVolumesMapByDate ${e.message!!}")
                        }

                        val splitKLineData = results.splitKLineData

                        splitKLineData?.candleData?.let { candleData ->
                            val dataSets =
                                candleData.dataSets.filterIsInstance<ICandleDataSet>()

                            // The main candle set is found by its label; the legend and highlight
                            // code looks it up by the same label.
                            val dataSetByMain = dataSets.find { it.label == "K_SPLIT_MAIN_DATA" }

                            if (dataSetByMain != null) {
                                // first throws NoSuchElementException when no average set has
                                // CLOSE_PRICE as its source form.
                                val kSplitDatum = KChartUtil.getKSplitChartData(
                                    kCandleDataSet = dataSetByMain as CandleDataSet,
                                    kCandleDataSetAverage = results.splitCandleAverageDataSet
                                        .first { it.sourceForm == IndicatorSourceForm.CLOSE_PRICE }
                                )
                                kSplitChartData = kSplitDatum
                            }
                        }

                        // kSplitChartData is a non-null list, so this chain always runs. If no
                        // main set was found, the dates come from whatever kSplitChartData already
                        // held, which is empty after a stock or MA change.
                        kSplitChartData?.map { it.date }?.toList()?.let { dates ->
                            totalVolumeData = mutableListOf()
                            // The candle highlight starts on the last date; for example, 250 dates
                            // give X = 249f.
                            _state.value = currentState.copy(
                                splitDates = dates,
                                splitKChartData = splitKLineData ?: CombinedData(),
                                volumeChartData = results.splitVolumeData,
                                splitKHighlightingX = dates.size.minus(1).toFloat()
                            )
                        }

                        // Stored for getSplitMainLegend, which builds one coloured MA item per
                        // entry.
                        splitMaLineUiData = results.splitMaLineUiData
                    }
                }
            }
        }

        rxLaunch {
            // Mirrors the free-account flag into state on the main thread;
            // checkSplitChartTrialTimes and getSplitPriceVolumesByDate read it from there.
            authTypeSource.getIsAuthFree().observeOn(AndroidSchedulers.mainThread())
                .subscribe { _state.value = currentState.copy(isAuthTypeFree = it) }
        }

        rxLaunch {
            // Once both sources have emitted, any new stock id or split MA filter emits again, and
            // each emission triggers a full refetch.
            stockSource.getStockId().combineLatest(
                maSettingSource.maSettingFilterSplit
            ).map { (stockId, maSettingFilter) ->
                SplitFilterUiModel(
                    stockId = stockId,
                    maSetting = maSettingFilter.splitMaSetting
                )
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    // The caches are cleared first, so highlight and legend calls return early or
                    // find nothing until the new results arrive.
                    kSplitChartData = listOf()
                    volumeData = listOf()
                    splitMaLineUiData = listOf()
                    totalVolumeData = mutableListOf()

                    // A new stock or MA setting always goes back to the first period.
                    _state.value = currentState.copy(
                        periodPosition = SplitChartPeriodEnum.PERIOD_0
                    )
                    getDayKLineAndVolumeData(it.stockId)
                }
        }
    }

    /**
     * Never null, because _state is created with a value and only ever receives copies of this
     * value.
     */
    val currentState: SplitPriceVolumeViewState
        get() = _state.value!!

    val state: LiveData<SplitPriceVolumeViewState>
        get() = this._state

    /**
     * 檢查是否使用分價圖體驗
     */
    private fun checkSplitChartTrialTimes() {
        // Non-free accounts are allowed straight away, with no backend trial check.
        if (!currentState.isAuthTypeFree) {
            _state.value = currentState.copy(isAuthAllow = true)
            return
        }

        // Free accounts ask how many trials remain for the member guid from the injected
        // preferences. Errors are ignored and leave the state unchanged.
        rxLaunch {
            val type = TrialType.KChartSplitPrice
            type.getRemainingTimes(
                guid = chipKSharedPreferences.memberGuidOrEmpty
            ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
            }, onSuccess = {
                val isTrialTimeRemain = it > 0
                // 有試用次數剩下
                if (isTrialTimeRemain) {
                    // Any remaining count, for example 3, sets isCheckedTrialTodayUsed to null. A
                    // count of 0 sets it to false and also raises showTrialTimesUsedOffIfLocked.
                    _state.value =
                        currentState.copy(isCheckedTrialTodayUsed = null)
                } else {
                    _state.value = currentState.copy(
                        isCheckedTrialTodayUsed = false,
                        showTrialTimesUsedOffIfLocked = true
                    )
                }
            })
        }
    }

    /**
     * 呼叫後端紀錄拆價圖表使用一次
     */
    private fun addSplitChartTrialTimes() {
        // Records one trial use for the guid read from the SharedPreferencesManager singleton;
        // success is ignored and failures are only logged.
        rxLaunch {
            val type = TrialType.KChartSplitPrice
            type.useTrial(guid = SharedPreferencesManager.getInstance().memberGuidOrEmpty)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    Logger.t(TAG).e("${it.message}")
                })
        }
    }

    /**
     * 取得日K的資料
     * @param stockId 股票代號
     */
    private fun getDayKLineAndVolumeData(stockId: String) {
        // Only the loading flag is set here. The actual results reach the collector in init, which
        // also clears the flag.
        rxLaunch {
            val result = kSplitChartUseCase.execute(
                input = ISplitDataModelSelectiveDataSource.Input(
                    stockId = stockId
                )
            )

            if (result.state == UseCaseState.Start) {
                _state.value = currentState.copy(isLoading = true)
            }
        }
    }

    /**
     * 根據傳入的日期期間，取得日期與對應的量價資訊
     *
     * @param splitChartPeriod 拆價圖表期間
     */
    fun getSplitPriceVolumesByDate(
        splitChartPeriod: SplitChartPeriodEnum
    ) {
        // Without dates there is no index to map a period onto, so nothing is recomputed.
        if (currentState.splitDates.isNullOrEmpty()) {
            return
        }

        // The start index is max(0, last − (SPLIT_GAP × n − 1)). With 250 dates (last 249) and
        // SPLIT_GAP 20, PERIOD_0 starts at 230 (20 dates), PERIOD_1 at 190 (60 dates), PERIOD_2 at
        // 130 (120 dates) and PERIOD_3 at 0. With 50 dates, PERIOD_2 gives max(0, 49 − 119) = 0.
        val lastIndex = currentState.splitDates.size.minus(1).toFloat()
        val startDateIndex = when (splitChartPeriod) {
            SplitChartPeriodEnum.PERIOD_0 -> {
                maxOf(0f, (lastIndex - (SPLIT_GAP - 1f)))
            }
            SplitChartPeriodEnum.PERIOD_1 -> {
                maxOf(0f, (lastIndex - (SPLIT_GAP * 3 - 1f)))
            }
            SplitChartPeriodEnum.PERIOD_2 -> {
                maxOf(0f, (lastIndex - (SPLIT_GAP * 6 - 1f)))
            }
            SplitChartPeriodEnum.PERIOD_3 -> {
                0f
            }
        }

        // A period choice always asks the chart to move its view, so the bar data is published
        // after the delay below.
        getSplitPriceVolumesByDate(
            lowestVisibleX = startDateIndex,
            highestVisibleX = lastIndex,
            isNeedMoveView = true
        )
    }

    /**
     * 設定是否需要調整畫面
     * @param isNeedMoveView 是否需要調整畫面
     */
    fun setIsNeedAdjustView(isNeedMoveView: Boolean) {
        _state.value = currentState.copy(isNeedAdjustView = isNeedMoveView)
    }

    /**
     * 根據傳入的日期期間，取得日期與對應的量價資訊
     *
     * @param lowestVisibleX 最小的X軸
     * @param highestVisibleX 最大的X軸
     * @param axisMaximum Y軸最大值
     * @param axisMinimum Y軸最小值
     * @param isNeedMoveView 是否需要調整畫面
     */
    fun getSplitPriceVolumesByDate(
        lowestVisibleX: Float,
        highestVisibleX: Float,
        axisMaximum: Float? = null,
        axisMinimum: Float? = null,
        isNeedMoveView: Boolean = false
    ) {
        // Visible X values are truncated to indexes into splitDates. Dates are kept when they fall
        // between the start and end date strings, both ends included, by plain string comparison.
        // Prices on the kept days are then sorted, grouped and summed. For example, (10.5, 100) on
        // one day and (10.5, 50) on another give 10.5 → 150.
        val items = volumeData.filter {
            val startDate = currentState.splitDates[lowestVisibleX.toInt()]
            val endDate = currentState.splitDates[highestVisibleX.toInt()]
            !(it.first < startDate || it.first > endDate)
        }.flatMap { it.second }.sortedBy { it.first }.groupBy({ it.first }, { it.second })
            .mapValues {
                it.value.reduce { first, second -> first + second }
            }

        // Rebuilt on every call; each entry is (range start, range end, summed volume) paired with
        // the range midpoint rounded to two decimals.
        totalVolumeData = mutableListOf()

        // 計算區間數量
        val rangesCount = SPLIT_GAP
        // 計算區間間隔(範圍大於區間，則每個區間有兩個以上數字相加)
        if (items.size <= rangesCount) {
            // With at most 20 distinct prices, each price is its own bucket with start = end =
            // price, so its midpoint is the price rounded half-up to two decimals.
            items.map {
                Triple(
                    it.key,
                    it.key,
                    it.value
                ) to BigDecimal((it.key + it.key) / 2).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toDouble()
            }.toMutableList().also { totalVolumeData = it }
        } else {
            // With more prices, [min, max] is cut into 20 equal ranges with 21 boundaries; for
            // example, min 10 and max 30 give an interval of 1.0 and boundaries 10, 11, …, 30.
            val prices = items.keys.toList()
            val minPrice = prices.min()!!
            val maxPrice = prices.max()!!
            val rangeInterval = (maxPrice - minPrice) / rangesCount
            // 取得區間陣列
            val ranges = (0..rangesCount).map { minPrice + (rangeInterval * it) }.toList()
            // 將資料依照區間加總
            val totals = mutableListOf<Pair<Triple<Double, Double, Long>, Double>>()
            // 計算區間
            var minValue = 0L
            // Walks the sorted prices while currentIndex points at the open range; minValue is the
            // running volume sum of that range, not a minimum.
            var currentIndex = 0
            items.toList()
                .forEachIndexed { index, item ->
                    // 第一個區間包含最低價，其餘區間不含下界
                    val isVolumeInRange = if (currentIndex == 0) {
                        // The first range includes its lower bound so the lowest price is counted;
                        // every other range is (lower, upper].
                        ranges[currentIndex] <= item.first && item.first <= ranges[currentIndex + 1]
                    } else {
                        ranges[currentIndex] < item.first && item.first <= ranges[currentIndex + 1]
                    }

                    if (isVolumeInRange) {
                        minValue += item.second
                    } else {
                        // The first price outside the open range closes it with its sum, starts a
                        // new sum with this price's volume and moves on to the next range.
                        val start = ranges[currentIndex]
                        val end = ranges[currentIndex + 1]
                        // Triple<區間, totalVolume>分析用
                        totals.add(
                            Triple(
                                start,
                                end,
                                minValue
                            ) to BigDecimal((start + end) / 2)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        )
                        minValue = item.second
                        currentIndex++
                        while (currentIndex < ranges.size - 2 && item.first > ranges[currentIndex + 1]) {
                            val emptyStart = ranges[currentIndex]
                            val emptyEnd = ranges[currentIndex + 1]
                            totals.add(
                                Triple(emptyStart, emptyEnd, 0L) to BigDecimal((emptyStart + emptyEnd) / 2)
                                    .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                            )
                            currentIndex++
                        }
                    }

                    // After the last price, the range still open is closed with its sum; ranges
                    // above it are not added.
                    val isReachLastRange = index == (items.size - 1)
                    if (isReachLastRange && currentIndex < (ranges.size - 1)) {
                        val start = ranges[currentIndex]
                        val end = ranges[currentIndex + 1]
                        totals.add(
                            Triple(
                                start,
                                end,
                                minValue
                            ) to BigDecimal((start + end) / 2)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        )
                    }
                }
            totalVolumeData = totals
        }

        // Each bar sits at its bucket midpoint, with the summed volume as its height.
        val barEntryData = totalVolumeData
            .map {
                BarEntry(
                    it.second.toFloat(),
                    it.first.third.toFloat()
                )
            }

        // Drawn against the right axis in one translucent colour, with no value labels and a white
        // highlight.
        val kSplitVolumeDataSet = BarDataSet(barEntryData, "K_SPLIT_PRICE_DATA").apply {
            axisDependency = YAxis.AxisDependency.RIGHT
            colors = listOf(
                ContextCompat.getColor(ChipKApplication.instance, R.color.color_26ffffff)
            )
            setDrawValues(false)
            this.highLightAlpha = 90
            this.highLightColor = ContextCompat
                .getColor(ChipKApplication.instance, R.color.color_ffffff)
            this.isHighlightEnabled = true
        }

        // Takes the midpoint of the first bucket that has the largest volume, or null when there
        // are no buckets; for example, volumes 300, 800, 800 pick the first 800 bucket.
        val maxVolumeNumber = totalVolumeData.map { it.first.third }.maxOrNull()
        val highlightingX = totalVolumeData
            .find { it.first.third == maxVolumeNumber }?.second?.toFloat()

        _state.value = currentState.copy(
            isNeedAdjustView = isNeedMoveView,
            splitPriceMaxVolumeX = highlightingX
        )

        // When the view must move, isNeedAdjustView is published first and the bar data follows
        // 100 ms later on the main thread. Otherwise both are published at once.
        if (isNeedMoveView) {
            rxLaunch {
                Completable.complete()
                    .delay(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        _state.value = currentState.copy(
                            splitPriceBarData = BarData(kSplitVolumeDataSet).apply {
                                // Bar width is the span of midpoints divided by the bucket count,
                                // times 0.7; for example, midpoints from 10.5 to 29.5 over 20
                                // buckets give 19 / 20 × 0.7 = 0.665.
                                barWidth = (if (totalVolumeData.isNotEmpty()) {
                                    (totalVolumeData.last().second - totalVolumeData.first().second) /
                                            totalVolumeData.size * 0.7
                                } else {
                                    0.5
                                }).toFloat()
                            },
                            axisMaximum = axisMaximum,
                            axisMinimum = axisMinimum
                        )
                    }
            }
        } else {
            _state.value = currentState.copy(
                splitPriceBarData = BarData(kSplitVolumeDataSet).apply {
                    barWidth = (if (totalVolumeData.isNotEmpty()) {
                        (totalVolumeData.last().second - totalVolumeData.first().second) /
                                totalVolumeData.size * 0.7
                    } else {
                        0.5
                    }).toFloat()
                },
                axisMaximum = axisMaximum,
                axisMinimum = axisMinimum
            )
        }

        // Re-applies the current candle highlight so the legends match the new data.
        setSplitKHighlightingXY(
            x = currentState.splitKHighlightingX,
            y = currentState.splitKHighlightingY
        )

        // 只有免費權限需要檢查試用次數
        if (!currentState.isAuthTypeFree) {
            // Only free accounts go on to the trial check.
            return
        }

        // 檢查分價圖試用次數
        checkSplitChartTrialTimes()
    }

    /**
     * A long press always turns highlighting on; releasing it leaves highlighting as it was.
     */
    fun setSplitLongPressing(isSplitLongPressing: Boolean) {
        _state.value = currentState
            .copy(
                isSplitLongPressing = isSplitLongPressing,
                isSplitHighlighting = if (isSplitLongPressing) true else currentState.isSplitHighlighting
            )
    }

    fun setSplitHighlighting(isSplitHighlighting: Boolean) {
        _state.value = currentState.copy(isSplitHighlighting = isSplitHighlighting)
    }

    fun setSplitPriceHighlighting(isSplitPriceHighlighting: Boolean) {
        _state.value = currentState.copy(isSplitPriceHighlighting = isSplitPriceHighlighting)
    }

    /**
     * 設定拆價圖表畫面反白位置X和Y
     *
     * @param x 拆價圖表畫面反白位置X
     * @param y 拆價圖表畫面反白位置Y
     */
    fun setSplitKHighlightingXY(
        x: Float? = currentState.splitKHighlightingX,
        y: Float? = currentState.splitKHighlightingY
    ) {
        // Both the dates and the candle-derived list must be filled, because every index below
        // points into them.
        if (currentState.splitDates.isNullOrEmpty() || kSplitChartData.isEmpty()) {
            return
        }

        val splitDataX: Float
        val splitDataY: Float?

        // 沒有高亮的位置時，抓最後一筆資料
        if (x == null) {
            // With no highlight, the last date is used, and Y comes from the main candle entry at
            // that index when one exists.
            splitDataX = currentState.splitDates.size.minus(1).toFloat()
            splitDataY = currentState.splitKChartData
                .candleData
                ?.getDataSetByLabel("K_SPLIT_MAIN_DATA", false)
                ?.getEntryForIndex(splitDataX.toInt())
                ?.y
        } else {
            splitDataX = x
            splitDataY = y
        }

        // 有可能因為切到別日期的資料，其顯示的X軸大於資料長度，因此若是大於資料長度，就取當前資料最後一個
        val kSplitLastIndex = minOf(kSplitChartData.size.minus(1), splitDataX.toInt())

        val propertyValue = stockSource.getPropertyValue()
        // The date string is expected to have at least eight characters; it is shown as its first
        // four, next two and next two characters, joined by slashes.
        val date = kSplitChartData[kSplitLastIndex].date

        _state.value = currentState.copy(
            splitKHighlightingX = kSplitLastIndex.toFloat(),
            splitKHighlightingY = splitDataY,
            splitKLegend = getSplitMainLegend(kSplitLastIndex),
            splitOpenLegend = currentState.splitKChartData
                .candleData
                ?.getDataSetByLabel("K_SPLIT_MAIN_DATA", false)
                ?.getEntryForIndex(kSplitLastIndex)
                ?.let {
                    // splitOpenLegend holds the formatted close of the entry at this index, or an
                    // empty string when there is no entry.
                    propertyValue.formatPrice(it.close)
                } ?: "",
            splitDateLegend = "${date.substring(0, 4)}/" +
                    "${date.substring(4, 6)}/" +
                    date.substring(6, 8),
            splitVolumeLegend = currentState.volumeChartData
                .barData
                ?.getDataSetByLabel("K_SPLIT_VOLUME_DATA", false)
                ?.getEntryForIndex(kSplitLastIndex)
                ?.let {
                    "${it.y.toLong()}"
                } ?: ""
        )
    }

    /**
     * 設定分價圖表畫面反白位置X
     * @param x 分價圖表畫面反白位置X
     */
    fun setSplitPriceHighlightingX(x: Float?) {
        // Matches by exact Float equality between x and a bucket midpoint converted to Float. With
        // no match, the state is left unchanged.
        totalVolumeData.find {
            it.second.toFloat() == x
        }?.let {
            val propertyValue = stockSource.getPropertyValue()

            _state.value = currentState.copy(
                splitPriceHighlightingX = x,
                splitPriceHighlightingY = x,
                splitPriceLegend = if (it.first.first == it.first.second) {
                    // A single-price bucket shows one price; a range bucket shows "start-end". The
                    // volume legend adds the 張 suffix, and the average legend is the bucket
                    // midpoint.
                    propertyValue.formatPrice(it.second)
                } else {
                    propertyValue.formatPrice(it.first.first) +
                            "-" + propertyValue.formatPrice(it.first.second)
                },
                splitPriceVolumeLegend = "${it.first.third} 張",
                splitPriceAverageLegend = propertyValue.formatPrice(it.second)
            )
        }
    }

    /**
     * 取得拆價圖表MA線需要顯示的圖例
     * @return SpannableStringBuilder
     */
    private fun getSplitMainLegend(x: Int): SpannableStringBuilder {
        // The previous index, used only to choose the MA direction arrow.
        val lastIndex = x.minus(1)

        // Returns the built legend when the main set has an entry at x, and an empty builder
        // otherwise.
        currentState.splitKChartData.candleData
            ?.getDataSetByLabel("K_SPLIT_MAIN_DATA", false)
            ?.getEntryForIndex(x)?.let { candleEntry ->
                return SpannableStringBuilder().apply {
                    val propertyValue = stockSource.getPropertyValue()
                    append(
                        "開" + propertyValue.formatPrice(candleEntry.open) +
                                " 高" + propertyValue.formatPrice(candleEntry.high) +
                                " 低" + propertyValue.formatPrice(candleEntry.low) +
                                " 收" + propertyValue.formatPrice(candleEntry.close) + " "
                    )

                    // kSplitChartData is indexed with the same x, which the caller has already
                    // clamped to its last index.
                    val changePoint = kSplitChartData[x].priceChange
                    val changeRatio = kSplitChartData[x].quoteChange
                    // Zero change counts as a rise: it gets ▲ and the increasing colour.
                    appendWithColor(
                        (if (changePoint >= 0) "▲" else "▼") +
                                changePoint.toNumberFormat(digits = 2) + " " +
                                "(${propertyValue.formatPrice(changeRatio)}%)",
                        color = if (changePoint >= 0) {
                            defaultIncreasingColor
                        } else {
                            defaultDecreasingColor
                        }
                    ).append("\n")

                    // 這個顏色要從線的顏色來
                    splitMaLineUiData.forEach {
                        // Each MA line's data set is looked up by labelPrefix plus value; MA
                        // settings without a matching set are skipped.
                        val maLineData = currentState.splitKChartData
                            .lineData
                            ?.getDataSetByLabel(it.labelPrefix + it.value, false) ?: return@forEach

                        // Text is the value, the prefix and the formatted MA price, plus ↑ when
                        // the MA is at or above the previous index's value; for example, 52.3
                        // after 51.8 gives ↑.
                        maLineData.getEntryByIndex(x)?.let { maLineEntry ->
                            var str = it.value.toString() + it.labelPrefix +
                                    propertyValue.formatPrice(maLineEntry.y) + " "
                            maLineData.getEntryByIndex(lastIndex)?.let { lineEntry ->
                                str += if (maLineEntry.y >= lineEntry.y) "↑" else "↓"
                            }

                            appendWithColor(
                                text = str,
                                color = it.color
                            )
                        }
                    }
                }
            }
        return SpannableStringBuilder("")
    }

    companion object {
        private val TAG by lazy { SplitPriceVolumeViewModel::class.java.simpleName }
        /**
         * Used both as the unit of the period windows (20, 60 or 120 dates) and as the number of
         * histogram buckets.
         */
        private const val SPLIT_GAP = 20
    }
}
