/*
 * Defines a held stock's intraday row, the sortable columns and the sort strategy built on them. A
 * column tap goes through Header.getNextStrategy to get the next strategy. The strategy then both
 * compares rows and picks each column's arrow.
 */
package com.privovio.chipk.screen.mainpage.inventory.intraday

import com.privovio.chipk.R
import com.privovio.chipk.internal.BaseSortStrategy

/**
 * One held stock on the intraday stats page; [shares] are net (short sold shares count against),
 * so [income] is today's gain or loss on them.
 */
data class IntradayStat(
    val stockId: String,
    val stockName: String,
    val shares: Int,
    val price: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double
) {
    /**
     * Computed on each read, not stored, so equality and copies depend only on the constructor
     * fields. Example: -2000 net shares with a change of +1.5 gives -3000.
     */
    val income: Double
        get() = shares * priceChanged
}

/** The intraday list's sortable columns. */
enum class Header(val key: (IntradayStat) -> Comparable<*>) {
    Stock({ it.stockId }),
    PriceChanged({ it.priceChangedPercentage }),
    Income({ it.income });

    /** A tap on the current column goes largest first, smallest first, then back to no order. */
    fun getNextStrategy(current: IntradaySortStrategy): IntradaySortStrategy = when {
        // Example starting from NONE: tapping Income gives Income descending, a second tap gives
        // ascending, and a third gives NONE. Tapping another column at any point starts that
        // column at descending.
        current.header != this -> IntradaySortStrategy(this, true)
        current.descending -> IntradaySortStrategy(this, false)
        else -> IntradaySortStrategy.NONE
    }
}

/** The intraday list's order by one [header] column, or by stock id when [header] is null. */
data class IntradaySortStrategy(val header: Header?, val descending: Boolean) : BaseSortStrategy<IntradayStat>() {
    /**
     * NONE shows the neutral arrow; a strategy with a header shows down or up by direction.
     */
    override val drawableResourceId: Int
        get() = when {
            header == null -> R.drawable.btn_sort_normal
            descending -> R.drawable.btn_sort_down
            else -> R.drawable.btn_sort_up
        }

    /** The arrow [column] shows under this order. */
    fun drawableFor(column: Header) = if (column == header) drawableResourceId else R.drawable.btn_sort_normal

    /**
     * With no header, rows go by stock id ascending, since NONE is not descending. Ids compare as
     * strings, so "00878" sorts before "2330". Doubles compare as boxed values, which ranks NaN
     * above every number, so under descending income a NaN row comes first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: IntradayStat, o2: IntradayStat): Int {
        val key = header?.key ?: Header.Stock.key
        val order = (key(o1) as Comparable<Any>).compareTo(key(o2))
        return if (descending) -order else order
    }

    companion object {
        /**
         * NONE still orders rows by stock id through compare; only the arrows treat it as
         * unsorted.
         */
        val NONE = IntradaySortStrategy(null, false)
    }
}
