/*
 * An immutable snapshot of the K chart screen that ProductKChartFragment renders. The defaults
 * describe an empty chart that has not loaded yet.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.kchart

import android.text.SpannableStringBuilder
import com.github.mikephil.charting.data.CombinedData
import module.WorkingState

/**
 * An empty mainLegend with non-empty dates makes the fragment request the first highlight instead
 * of rendering the texts.
 */
data class ProductKChartViewState(
    val workingState: WorkingState = WorkingState.Pending,
    val mainChartData: CombinedData = CombinedData(),
    val subChartData: CombinedData = CombinedData(),
    val dates: List<String> = emptyList(),
    val mainLegend: SpannableStringBuilder = SpannableStringBuilder(""),
    val volumeText: String = "",
    val highlightedDate: String = "",
    val highlightedClose: Float? = null
)
