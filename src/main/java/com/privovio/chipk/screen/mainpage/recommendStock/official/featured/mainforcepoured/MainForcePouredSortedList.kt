/*
 * Holds the latest MainForcePouredData rows and hands out sorted views of them. Loading through
 * setMainForcePouredFrom applies a lock rule based on the cached auth type. setMainForcePouredData
 * replaces the rows without that rule.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import module.chipk.memorycache.AuthStatusCache

class MainForcePouredSortedList {

    private var mainForcePouredDataList = mutableListOf<MainForcePouredData>()

    fun setMainForcePouredFrom(mainForcePouredList: List<MainForcePouredData>) {
        mainForcePouredDataList = mainForcePouredList.toMutableList()
        checkAuthPermissionsToLockData()
    }

    /**
     * For authType 0, rows are sorted by stockId, and every row from index 2 on is locked, leaving
     * only the first two open; five rows lock indices 2, 3 and 4. toMutableList copies only the
     * list, so the flag is set on the caller's objects.
     */
    private fun checkAuthPermissionsToLockData() {
        if (AuthStatusCache.getInstance().GetData().authType == 0) {
            mainForcePouredDataList =
                mainForcePouredDataList.sortedBy { it.stockId }.toMutableList()
            repeat(mainForcePouredDataList.size) {
                if (it > 1) {
                    mainForcePouredDataList[it].isLocked = true
                }
            }
        }
    }

    /**
     * Skips the auth check, so lock flags are whatever the passed items already carry.
     */
    fun setMainForcePouredData(mainForcePouredDataList: List<MainForcePouredData>) {
        this.mainForcePouredDataList = mainForcePouredDataList.toMutableList()
    }

    fun getMainForcePouredDataList(
        mainForcePouredSortStrategy: MainForcePouredSortStrategy
    ): List<MainForcePouredData> {
        // Each call returns a new list and leaves the stored order untouched. Descending orders
        // reverse a stable ascending sort, so rows with equal keys appear in reverse of their
        // stored order.
        return when (mainForcePouredSortStrategy) {
            MainForcePouredSortStrategy.SORT_UP_BY_STOCK_ID -> {
                mainForcePouredDataList.sortedBy { it.stockId }
            }

            MainForcePouredSortStrategy.SORT_DOWN_BY_STOCK_ID -> {
                mainForcePouredDataList.sortedBy { it.stockId }.reversed()
            }

            MainForcePouredSortStrategy.SORT_UP_BY_BOUGHT_SOLD_OVER -> {
                mainForcePouredDataList.sortedBy { it.boughtSoldOver }
            }

            MainForcePouredSortStrategy.SORT_DOWN_BY_BOUGHT_SOLD_OVER -> {
                mainForcePouredDataList.sortedBy { it.boughtSoldOver }.reversed()
            }

            MainForcePouredSortStrategy.SORT_UP_BY_STOCK_PRICE -> {
                mainForcePouredDataList.sortedBy { it.stockPrice }
            }

            MainForcePouredSortStrategy.SORT_DOWN_BY_STOCK_PRICE -> {
                mainForcePouredDataList.sortedBy { it.stockPrice }.reversed()
            }

            MainForcePouredSortStrategy.SORT_UP_BY_QUOTE_CHANGE -> {
                mainForcePouredDataList.sortedBy { it.stockQuoteChange }
            }

            MainForcePouredSortStrategy.SORT_DOWN_BY_QUOTE_CHANGE -> {
                mainForcePouredDataList.sortedBy { it.stockQuoteChange }.reversed()
            }

        }
    }
}
