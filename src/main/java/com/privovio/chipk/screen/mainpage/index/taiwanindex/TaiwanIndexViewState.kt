package com.privovio.chipk.screen.mainpage.index.taiwanindex

/**
 * The pinned products (shown as charts) and the listed ones below them.
 */
data class TaiwanIndexViewState(
    val pinnedTaiwanIndex: List<ProductWithPrice> = emptyList(),
    val listedTaiwanIndex: List<ProductWithPrice> = emptyList()
)

/**
 * A product with its latest tick; NaN until a tick arrives.
 */
data class ProductWithPrice(
    val id: String,
    val name: String,
    val closePrice: Double = Double.NaN,
    val priceChanged: Double = Double.NaN,
    val priceChangedPercentage: Double = Double.NaN
)
