/*
 * Maps a strategy code to a comparator over UserPickStock. Any code outside 0 to 7, not only -1,
 * returns null.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick

/**
 * The orders of the pick list by strategy code (see UserPickStrategyFragment): 0/1 stock id
 * ascending/descending, 2/3 volume, 4/5 price, 6/7 quote change; -1 keeps the order.
 */
object SortCondition {
    @JvmStatic
    fun getComparator(strategy: Int): Comparator<UserPickStock>? = when (strategy) {
        0 -> compareBy { it.stockId }
        1 -> compareByDescending { it.stockId }
        2 -> compareBy { it.volume }
        3 -> compareByDescending { it.volume }
        4 -> compareBy { it.nowPrice }
        5 -> compareByDescending { it.nowPrice }
        6 -> compareBy { it.quoteChanged }
        7 -> compareByDescending { it.quoteChanged }
        else -> null
    }
}
