package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import module.usecase.oddlot.chart.OddLotChartField

/** One point of the realtime chart: a field's value in the minute [index] counted from 09:00. */
data class TradeData(
    val field: OddLotChartField,
    val index: Int,
    val value: Double
)
