package com.privovio.chipk.internal

/**
 * Groups of market products listed on the index pages.
 */
enum class ProductScope {
    TaiwanIndex,
    USATechnology,
    USANonTechnology,
    TaiwanADR
}
