package com.privovio.chipk.screen.indexbargainingchip.tab.kchart.datamodels

import module.charts.data.KCandleDatum

/**
 * One day of the K chart; date is yyyyMMdd.
 */
data class ProductKDatum(
    val date: String = "",
    override val openPrice: Float = 0f,
    override val highestPrice: Float = 0f,
    override val lowestPrice: Float = 0f,
    override val closingPrice: Float = 0f,
    val totalVolume: Float = 0f,
    val totalPrice: Float = 0f,
    val priceChange: Float = 0f,
    val quoteChange: Float = 0f
) : KCandleDatum
