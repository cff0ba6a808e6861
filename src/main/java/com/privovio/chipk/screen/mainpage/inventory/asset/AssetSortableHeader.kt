/*
 * Links each sortable column header to one AssetSortStrategy key and two label strings, and
 * decides the strategy for a tap on it. Tapping the active key's header advances that key's cycle.
 * Tapping another header restarts at that key's Descend strategy.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

enum class AssetSortableHeader(val sortEvent: String, val tabEvent: String) {
    STOCK_ID(sortEvent = "庫存股", tabEvent = "股票代號") {

        override fun isSameType(sortStrategy: AssetSortStrategy): Boolean {
            return sortStrategy is AssetSortStrategy.StockId
        }

        override fun getInitialStrategy(): AssetSortStrategy {
            return AssetSortStrategy.StockId.Descend
        }
    },
    PROFIT_CHANGED(sortEvent = "報酬率損益", tabEvent = "報酬率") {

        override fun isSameType(sortStrategy: AssetSortStrategy): Boolean {
            return sortStrategy is AssetSortStrategy.ProfitChange
        }

        override fun getInitialStrategy(): AssetSortStrategy {
            return AssetSortStrategy.ProfitChange.Descend
        }
    },
    PRICE(sortEvent = "股價", tabEvent = "股價") {

        override fun isSameType(sortStrategy: AssetSortStrategy): Boolean {
            return sortStrategy is AssetSortStrategy.Price
        }

        override fun getInitialStrategy(): AssetSortStrategy {
            return AssetSortStrategy.Price.Descend
        }
    },
    QUOTE_CHANGED(sortEvent = "漲跌幅", tabEvent = "漲跌幅") {

        override fun isSameType(sortStrategy: AssetSortStrategy): Boolean {
            return sortStrategy is AssetSortStrategy.QuoteChanged
        }

        override fun getInitialStrategy(): AssetSortStrategy {
            return AssetSortStrategy.QuoteChanged.Descend
        }
    },
    ;

    /**
     * Each override tests the key's sealed subclass, so both Ascend and Descend match, but Default
     * never matches any header.
     */
    abstract fun isSameType(sortStrategy: AssetSortStrategy): Boolean

    /**
     * Example for PRICE: starting from ProfitChange.Ascend, a tap gives Price.Descend, then
     * Price.Ascend, then Default. Because Default is not a Price, the next tap restarts at
     * Price.Descend.
     */
    fun getNextStrategy(sortStrategy: AssetSortStrategy): AssetSortStrategy {
        return if (isSameType(sortStrategy))
            sortStrategy.getNext()
        else
            getInitialStrategy()
    }

    abstract fun getInitialStrategy(): AssetSortStrategy
}
