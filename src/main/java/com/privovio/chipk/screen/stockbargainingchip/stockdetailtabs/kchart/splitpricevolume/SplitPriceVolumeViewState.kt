/*
 * Holds the whole split price-volume page as one immutable state; the view model copies it on each
 * change and the fragment observes it. Defaults give an empty, unlocked chart on the first period.
 * The remaining types name the period choices, a message for the member, and the split chart's
 * filter.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.text.SpannableStringBuilder
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData

/**
 * The split price-volume chart: day candles of the chosen dates (split K) beside the volume traded
 * at each price over the visible dates (split price). A member is taken as free until told
 * otherwise, so the trial check applies.
 */
data class SplitPriceVolumeViewState(
    val isLoading: Boolean = false,
    val alert: Alert? = null,
    val isAuthTypeFree: Boolean = true,
    val isAuthAllow: Boolean = false,
    val isCheckedTrialTodayUsed: Boolean? = null,
    val showTrialTimesUsedOffIfLocked: Boolean = false,
    val periodPosition: SplitChartPeriodEnum = SplitChartPeriodEnum.PERIOD_0,
    val splitDates: List<String> = emptyList(),
    val splitKChartData: CombinedData = CombinedData(),
    val volumeChartData: CombinedData = CombinedData(),
    val splitKHighlightingX: Float? = null,
    val splitKHighlightingY: Float? = null,
    val splitKLegend: SpannableStringBuilder = SpannableStringBuilder(),
    val splitOpenLegend: String = "",
    val splitDateLegend: String = "",
    val splitVolumeLegend: String = "",
    val isNeedAdjustView: Boolean = false,
    val splitPriceBarData: BarData? = null,
    val axisMaximum: Float? = null,
    val axisMinimum: Float? = null,
    val splitPriceMaxVolumeX: Float? = null,
    val splitPriceHighlightingX: Float? = null,
    val splitPriceHighlightingY: Float? = null,
    val splitPriceLegend: String = "",
    val splitPriceVolumeLegend: String = "",
    val splitPriceAverageLegend: String = "",
    val isSplitLongPressing: Boolean = false,
    val isSplitHighlighting: Boolean = false,
    val isSplitPriceHighlighting: Boolean = false
)

/** A message for the member. */
data class Alert(val message: String)

/**
 * The single kind of K-data error.
 */
enum class KDataError { Forbidden }

/** The split price chart's periods: the last 20, 60 or 120 dates, or all. */
enum class SplitChartPeriodEnum { PERIOD_0, PERIOD_1, PERIOD_2, PERIOD_3 }

/**
 * A stock together with the moving-average lines chosen for its split chart.
 */
data class SplitFilterUiModel(
    val stockId: String,
    val maSetting: List<com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSetting>
)
