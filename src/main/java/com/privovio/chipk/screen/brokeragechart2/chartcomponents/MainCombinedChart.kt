package com.privovio.chipk.screen.brokeragechart2.chartcomponents

import android.content.Context
import android.util.AttributeSet
import module.charts.components.CustomCombinedChart

/** The brokerage chart page's chart of the stock's day candles with its MA lines. */
class MainCombinedChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomCombinedChart(context, attrs, defStyleAttr)
