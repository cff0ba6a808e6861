package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import android.content.Context
import android.util.AttributeSet
import module.charts.components.CustomCombinedChart

/** The legal target tab's chart: the stock's closes with the brokers' target prices. */
class LegalTargetCombinedChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomCombinedChart(context, attrs, defStyleAttr)
