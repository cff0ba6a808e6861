package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import androidx.annotation.DrawableRes
import com.github.mikephil.charting.data.CombinedData
import com.privovio.chipk.R
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview.LegalTargetCell

/**
 * What the legal target tab shows.
 *
 * @property workingState 0 before loading, 1 loading, 2 loaded, else the error code of the source that failed
 * @property authority 0 for a free member, whose target prices, rewards, sorting by price and highlighting stay locked
 * @property distribution the last 90 days' reports rated bullish, neutral and bearish: each count with its share (%)
 * @property mostAccurateBrokers brokers by accuracy, most accurate first, each with its colour resource
 * @property targetPriceAndRateAndLegalTargetType the median target of the last 90 days' reports, whether the
 * close reached it, and the potential reward to it
 * @property totalDates the chart's days (yyyyMMdd), one per x
 * @property labels the highlighted day's five (title, value) labels
 * @property moveViewToX the chart x of the chosen report's day
 */
data class LegalTargetViewState(
    val workingState: Int = 0,
    val authority: Int = 0,
    val legalTargetCells: List<LegalTargetCell>? = null,
    @DrawableRes val brokerNameSortDrawable: Int = R.drawable.btn_sort_normal,
    @DrawableRes val targetPriceSortDrawable: Int = R.drawable.btn_sort_normal,
    @DrawableRes val accurateSortDrawable: Int = R.drawable.btn_sort_normal,
    val sortHint: String? = null,
    val distribution: Triple<Pair<Int, Int>, Pair<Int, Int>, Pair<Int, Int>> = Triple(0 to 0, 0 to 0, 0 to 0),
    val mostAccurateBrokers: List<Pair<String, Int>> = emptyList(),
    val targetPriceAndRateAndLegalTargetType: Triple<String, String, String> = Triple("-", "-", "-"),
    val chartData: CombinedData = CombinedData(),
    val totalDates: List<String> = emptyList(),
    val highlightingDate: String = "",
    val labels: List<Pair<String, CharSequence>> = List(5) { "" to "" },
    val closePrice: String? = null,
    val moveViewToX: Float? = null
)
