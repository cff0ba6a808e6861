/*
 * Holds one minute candle with its date, open, high, low and close prices, and volume. Both change
 * values default to NaN when they are not supplied.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data

import module.charts.data.KCandleDatum
import java.util.Calendar

data class MinuteKDatum(
    val date: Calendar,
    override val openPrice: Float,
    override val highestPrice: Float,
    override val lowestPrice: Float,
    override val closingPrice: Float,
    val volume: Long,
    val priceChanged: Float = Float.NaN,
    val priceChangedPercentage: Float = Float.NaN,
) : KCandleDatum
