package com.privovio.chipk.screen.indexbargainingchip

import com.privovio.chipk.screen.mainpage.index.IndexUtils

/**
 * The latest quote of the product the index page shows; NaN prices and a zero tick time mean not
 * known yet.
 */
data class ProductInstantData(
    val productId: String = "",
    val tickTimeInSeconds: Long = 0L,
    val openPrice: Double = Double.NaN,
    val highestPrice: Double = Double.NaN,
    val lowestPrice: Double = Double.NaN,
    val nowPrice: Double = Double.NaN,
    val priceChanged: Double = Double.NaN,
    val priceChangedPercentage: Double = Double.NaN,
    val totalVolume: Float = 0f,
    val tickVolume: Float = 0f
)

/**
 * Unit of the product's traded amount: an index counts turnover in dollars, a future contracts.
 */
fun getProductVolumeUnit(productId: String): String =
    if (IndexUtils.isProductTypeZero(productId)) "元" else "口"
