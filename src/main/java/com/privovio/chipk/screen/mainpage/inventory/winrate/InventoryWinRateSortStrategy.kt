/*
 * Each strategy is a comparator over win-rate items that names a key, flips the order when
 * descending, and picks the sort icon. Headers drive a three-step cycle: the first tap on a column
 * sorts largest first, the second smallest first, and the third returns to Default, which orders
 * by stock id ascending with the neutral icon. Subclasses supply only the key and a copy with a
 * chosen direction.
 */
package com.privovio.chipk.screen.mainpage.inventory.winrate

import com.privovio.chipk.R
import com.privovio.chipk.internal.BaseSortStrategy

/** The win-rate list's order: by one column, largest first or smallest first, or by stock id (Default). */
sealed class InventoryWinRateSortStrategy(private val descending: Boolean) : BaseSortStrategy<InventoryWinRateItem>() {
    /**
     * Keys from one strategy must be comparable with each other, because compare casts them
     * unchecked and mixed key types would throw at runtime.
     */
    protected abstract fun key(item: InventoryWinRateItem): Comparable<*>

    /**
     * Default shows the neutral icon even though it sorts ascending.
     */
    override val drawableResourceId: Int
        get() = if (this is Default) R.drawable.btn_sort_normal else if (descending) R.drawable.btn_sort_down else R.drawable.btn_sort_up

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: InventoryWinRateItem, o2: InventoryWinRateItem): Int {
        // Negating the result reverses the order. Profits 5 and 8 give -1 ascending and 1
        // descending, so 8 comes first when descending.
        val order = (key(o1) as Comparable<Any>).compareTo(key(o2))
        return if (descending) -order else order
    }

    /** The tap cycle of one column: largest first, smallest first, then Default. */
    val next: InventoryWinRateSortStrategy
        get() = if (descending) copy(false) else Default

    /**
     * Returns the same column's strategy with the given direction. Default ignores the argument
     * and stays Default.
     */
    protected abstract fun copy(descending: Boolean): InventoryWinRateSortStrategy

    /**
     * Default is never descending, so its next is always Default again.
     */
    object Default : InventoryWinRateSortStrategy(false) {
        override fun key(item: InventoryWinRateItem) = item.stockId
        override fun copy(descending: Boolean) = this
    }

    class StockId(descending: Boolean) : InventoryWinRateSortStrategy(descending) {
        override fun key(item: InventoryWinRateItem) = item.stockId
        override fun copy(descending: Boolean) = StockId(descending)
    }

    class Profit(descending: Boolean) : InventoryWinRateSortStrategy(descending) {
        override fun key(item: InventoryWinRateItem) = item.profit
        override fun copy(descending: Boolean) = Profit(descending)
    }

    /**
     * NaN maps to -1.0, which is below any non-negative rate. A descending sort of 60, NaN, 40
     * gives 60, 40, NaN, while an ascending sort puts it first.
     */
    class WinRate(descending: Boolean) : InventoryWinRateSortStrategy(descending) {
        // unknown rates go last when largest come first
        override fun key(item: InventoryWinRateItem) = if (item.winRate.isNaN()) -1.0 else item.winRate
        override fun copy(descending: Boolean) = WinRate(descending)
    }
}

/** The win-rate list's sortable columns. */
enum class InventoryWinRateHeader {
    Stock, Profit, WinRate;

    /** A tap on this column goes on with its cycle when it is the current order, else starts it largest first. */
    fun getNextStrategy(current: InventoryWinRateSortStrategy): InventoryWinRateSortStrategy {
        val first = when (this) {
            Stock -> InventoryWinRateSortStrategy.StockId(true)
            Profit -> InventoryWinRateSortStrategy.Profit(true)
            WinRate -> InventoryWinRateSortStrategy.WinRate(true)
        }
        // Classes are compared because each column builds a new strategy object on every tap.
        // Default never matches a column, so from Default any tap starts largest first.
        // Profit(true) then becomes Profit(false), and after that Default.
        return if (current.javaClass == first.javaClass) current.next else first
    }
}
