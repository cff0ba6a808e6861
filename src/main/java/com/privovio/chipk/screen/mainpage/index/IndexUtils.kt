/*
 * Classifies a product id by its prefix alone.
 */
package com.privovio.chipk.screen.mainpage.index

/**
 * Product types of the index pages: "0" for a Taiwan index (TWA00, TWC00...), "1" for an index
 * future (TXF1, TXF1PM...); other products have no type yet, so no detail page.
 */
object IndexUtils {
    private const val PRODUCT_TYPE_INDEX = "0"
    private const val PRODUCT_TYPE_FUTURES = "1"

    /**
     * The checks run in order: "TWA00" gives "0", "TXF1" gives "1", and null or any other prefix
     * gives null.
     */
    fun getProductType(productId: String?): String? = when {
        productId == null -> null
        productId.startsWith("TW") -> PRODUCT_TYPE_INDEX
        productId.startsWith("TXF") -> PRODUCT_TYPE_FUTURES
        else -> null
    }

    /**
     * True only for ids that start with "TW".
     */
    fun isProductTypeZero(productId: String?): Boolean = getProductType(productId) == PRODUCT_TYPE_INDEX
}
