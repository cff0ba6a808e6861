/*
 * Defines the sort orders for the distributed-assets list as singletons. Each one is a comparator
 * over DistributedData plus a next link, and these links form the tap cycle. Every column family
 * goes Descend, then Ascend, then Default. Default points to itself, so leaving it depends on
 * AssetsDistributedHeader.getNextStrategy restarting a family. Each object also implements
 * whichever of UnsortedSortDrawable, DescendSortDrawable or AscendSortDrawable matches its
 * direction.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import com.privovio.chipk.internal.AscendSortDrawable
import com.privovio.chipk.internal.BaseSortStrategy
import com.privovio.chipk.internal.DescendSortDrawable
import com.privovio.chipk.internal.UnsortedSortDrawable

sealed class AssetsDistributedSortStrategy : BaseSortStrategy<DistributedData>() {
    /**
     * The strategy to switch to on the next tap of the same header. Grouping the objects under
     * nested sealed classes lets the header test family membership with is.
     */
    abstract val next: AssetsDistributedSortStrategy

    /**
     * 預設
     */
    object Default : AssetsDistributedSortStrategy(),
        UnsortedSortDrawable {
        /**
         * Default is a fixed point, so calling next on it again and again never leaves Default.
         */
        override val next: AssetsDistributedSortStrategy = this

        override fun compare(o1: DistributedData, o2: DistributedData): Int {
            // Default gives the same order as StockId.Ascend. The two differ only in their next
            // link and their marker interface.
            return o1.stockId.compareTo(o2.stockId)
        }
    }

    /**
     * 股票代號
     */
    sealed class StockId : AssetsDistributedSortStrategy() {
        /**
         * 下降
         */
        object Descend : StockId(),
            DescendSortDrawable {
            override val next: AssetsDistributedSortStrategy = Ascend

            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // The arguments are swapped to reverse the natural order. When o1 is smaller,
                // o2.compareTo(o1) is positive, so larger ids come first.
                return o2.stockId.compareTo(o1.stockId)
            }
        }

        /**
         * 上升
         */
        object Ascend : StockId(),
            AscendSortDrawable {
            /**
             * Ascend hands back to Default, which ends this column's cycle.
             */
            override val next: AssetsDistributedSortStrategy = Default

            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                return o1.stockId.compareTo(o2.stockId)
            }
        }
    }

    /**
     * 股數
     */
    sealed class Amount : AssetsDistributedSortStrategy() {
        /**
         * 下降
         */
        object Descend : Amount(),
            DescendSortDrawable {
            /**
             * The Ascend referenced here is Amount.Ascend, resolved inside this sealed class and
             * not the StockId one.
             */
            override val next: AssetsDistributedSortStrategy = Ascend

            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // Swapped arguments put the larger amount first.
                return o2.amount.compareTo(o1.amount)
            }
        }

        /**
         * 上升
         */
        object Ascend : Amount(),
            AscendSortDrawable {
            override val next: AssetsDistributedSortStrategy = Default

            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // Natural order, so the smallest amount comes first.
                return o1.amount.compareTo(o2.amount)
            }
        }
    }

    /**
     * 目前市值
     */
    sealed class MarketValue : AssetsDistributedSortStrategy() {
        /**
         * 下降
         */
        object Descend : MarketValue(),
            DescendSortDrawable {
            override val next: AssetsDistributedSortStrategy = Ascend
            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // Descending by marketValue, with the largest holding at the top.
                return o2.marketValue.compareTo(o1.marketValue)
            }
        }

        /**
         * 上升
         */
        object Ascend : MarketValue(),
            AscendSortDrawable {
            override val next: AssetsDistributedSortStrategy = Default

            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // Ascending by marketValue.
                return o1.marketValue.compareTo(o2.marketValue)
            }
        }
    }

    /**
     * 總市值占比
     */
    sealed class Proportion : AssetsDistributedSortStrategy() {
        /**
         * 下降
         */
        object Descend : Proportion(),
            DescendSortDrawable {
            /**
             * Each family's Descend points only to its own Ascend, so a cycle never crosses into
             * another column.
             */
            override val next: AssetsDistributedSortStrategy = Ascend
            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // Descending by proportion. Ties return 0 and keep whatever order the sort routine
                // gives equal elements.
                return o2.proportion.compareTo(o1.proportion)
            }
        }

        /**
         * 上升
         */
        object Ascend : Proportion(),
            AscendSortDrawable {
            override val next: AssetsDistributedSortStrategy = Default

            override fun compare(o1: DistributedData, o2: DistributedData): Int {
                // Ascending by proportion.
                return o1.proportion.compareTo(o2.proportion)
            }
        }
    }
}
