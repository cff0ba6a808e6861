/*
 * Holds what the K chart tab shows from shared state. It carries whether the member is free, the
 * chosen main chart type with the picker's items, and the main legend. RootKChartFragment writes
 * the legend text from it and redraws only when mainChartType changes.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root

import android.text.SpannableStringBuilder
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType

data class KChartSharedViewState(
    val isAuthFree: Boolean = true,
    val mainChartType: MainChartType? = null,
    val isHighlighting: Boolean = false,
    val mainLegend: SpannableStringBuilder = SpannableStringBuilder(),
    val mainChartTypeItems: List<MainChartTypeItem> = emptyList()
)

data class MainChartTypeItem(val mainChartType: MainChartType, val name: String, val isSelect: Boolean)
