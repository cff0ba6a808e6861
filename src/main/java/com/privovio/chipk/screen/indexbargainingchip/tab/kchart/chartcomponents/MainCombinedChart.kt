package com.privovio.chipk.screen.indexbargainingchip.tab.kchart.chartcomponents

import android.content.Context
import android.util.AttributeSet
import module.charts.components.CustomCombinedChart

/** The index K chart's candle and MA chart. */
class MainCombinedChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomCombinedChart(context, attrs, defStyleAttr)
