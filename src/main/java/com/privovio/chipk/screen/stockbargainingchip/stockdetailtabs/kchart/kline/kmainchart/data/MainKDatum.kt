package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data

import module.charts.data.KCandleDatum

/** One candle of a day, week or month chart: its day (yyyyMMdd, a week's or month's last day), prices and change (%). */
data class MainKDatum(
    val date: String,
    override val openPrice: Float,
    override val highestPrice: Float,
    override val lowestPrice: Float,
    override val closingPrice: Float,
    val priceChange: Float,
    val quoteChange: Float
) : KCandleDatum
