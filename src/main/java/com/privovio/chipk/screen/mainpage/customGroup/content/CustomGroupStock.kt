/*
 * Base type for one stock row in a custom group, holding its identity, price figures and volume.
 * Equality and hashing cover every field except stockProperty, so two rows that differ only in
 * property compare equal.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content

import module.usecase.stocknamemap.StockProperty

abstract class CustomGroupStock(
    open val stockId: String,
    open val stockName: String,
    open val stockProperty: StockProperty,
    open val nowPrice: Double,
    open val priceChanged: Double,
    open val quoteChanged: Double,
    open val totalVolume: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps instances of different subclasses unequal even when all
        // their fields match.
        if (javaClass != other?.javaClass) return false

        other as CustomGroupStock

        if (stockId != other.stockId) return false
        if (stockName != other.stockName) return false
        // The prices are statically typed as Double, so these checks follow IEEE rules: a NaN
        // price makes two distinct instances unequal, and only the identity check above returns
        // true for them.
        if (nowPrice != other.nowPrice) return false
        if (priceChanged != other.priceChanged) return false
        if (quoteChanged != other.quoteChanged) return false
        if (totalVolume != other.totalVolume) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stockId.hashCode()
        result = 31 * result + stockName.hashCode()
        result = 31 * result + nowPrice.hashCode()
        result = 31 * result + priceChanged.hashCode()
        result = 31 * result + quoteChanged.hashCode()
        result = 31 * result + totalVolume.hashCode()
        return result
    }

}
