/*
 * Defines one comparator over AssetStock for each sort direction of four keys: stock id, return
 * rate, closing price and quote change. A Default strategy orders rows by stock id ascending. Each
 * object also implements a drawable marker interface that tells the header which icon to show.
 * getNext only steps within a key. Starting a key from Default is left to AssetSortableHeader.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import com.privovio.chipk.internal.AscendSortDrawable
import com.privovio.chipk.internal.BaseSortStrategy
import com.privovio.chipk.internal.DescendSortDrawable
import com.privovio.chipk.internal.UnsortedSortDrawable

// Each sort key cycles Descend -> Ascend -> Default.
sealed class AssetSortStrategy : BaseSortStrategy<AssetStock>() {

    /**
     * Returns the strategy for the next tap on the same header. Default returns itself, so once
     * sorting is back at Default only the header's initial strategy can start a key again.
     */
    abstract fun getNext(): AssetSortStrategy

    object Default : AssetSortStrategy(), UnsortedSortDrawable {

        override fun getNext(): AssetSortStrategy {
            return Default
        }

        /**
         * Gives the same order as StockId.Ascend. The two differ only in the unsorted icon and in
         * what getNext returns.
         */
        override fun compare(o1: AssetStock, o2: AssetStock): Int {
            return o1.stockId.compareTo(o2.stockId)
        }
    }

    /**
     * These intermediate sealed classes group Ascend and Descend under one type, so a single `is`
     * check can match either direction of a key.
     */
    sealed class StockId : AssetSortStrategy() {

        object Ascend : StockId(), AscendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Default
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                return o1.stockId.compareTo(o2.stockId)
            }
        }

        object Descend : StockId(), DescendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Ascend
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                // Descending order comes from swapping the operands rather than negating the
                // result. For example, stock ids 2330 and 1101 give 1101.compareTo(2330) < 0, so
                // 2330 sorts first.
                return o2.stockId.compareTo(o1.stockId)
            }
        }
    }

    sealed class ProfitChange : AssetSortStrategy() {

        object Ascend : ProfitChange(), AscendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Default
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                // The return rate is compared through its own compareTo, so ties keep whatever
                // order the sort call preserves.
                return o1.profitRate.compareTo(o2.profitRate)
            }
        }

        object Descend : ProfitChange(), DescendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Ascend
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                return o2.profitRate.compareTo(o1.profitRate)
            }
        }
    }

    sealed class Price : AssetSortStrategy() {

        object Ascend : Price(), AscendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Default
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                return o1.closingPrice.compareTo(o2.closingPrice)
            }
        }

        object Descend : Price(), DescendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Ascend
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                return o2.closingPrice.compareTo(o1.closingPrice)
            }
        }
    }

    sealed class QuoteChanged : AssetSortStrategy() {

        object Ascend : QuoteChanged(), AscendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Default
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                return o1.quoteChanged.compareTo(o2.quoteChanged)
            }
        }

        object Descend : QuoteChanged(), DescendSortDrawable {

            override fun getNext(): AssetSortStrategy {
                return Ascend
            }

            override fun compare(o1: AssetStock, o2: AssetStock): Int {
                return o2.quoteChanged.compareTo(o1.quoteChanged)
            }
        }
    }
}
