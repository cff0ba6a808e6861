/*
 * Links each sortable column header of the distributed-assets table to one family of
 * AssetsDistributedSortStrategy, so tapping a header can work out the next sort. getNextStrategy
 * checks whether the active strategy already belongs to this header's family. If it does, it
 * follows that strategy's next link. Otherwise it starts this header's cycle at its Descend
 * object.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

enum class AssetsDistributedHeader {
    STOCK_ID {
        override fun isSameType(sortStrategy: AssetsDistributedSortStrategy): Boolean {
            return sortStrategy is AssetsDistributedSortStrategy.StockId
        }

        override fun getInitialStrategy(): AssetsDistributedSortStrategy {
            return AssetsDistributedSortStrategy.StockId.Descend
        }
    },
    AMOUNT {
        override fun isSameType(sortStrategy: AssetsDistributedSortStrategy): Boolean {
            return sortStrategy is AssetsDistributedSortStrategy.Amount
        }

        override fun getInitialStrategy(): AssetsDistributedSortStrategy {
            return AssetsDistributedSortStrategy.Amount.Descend
        }
    },
    MARKET_VALUE {
        override fun isSameType(sortStrategy: AssetsDistributedSortStrategy): Boolean {
            return sortStrategy is AssetsDistributedSortStrategy.MarketValue
        }

        override fun getInitialStrategy(): AssetsDistributedSortStrategy {
            return AssetsDistributedSortStrategy.MarketValue.Descend
        }
    },
    PROPORTION {
        override fun isSameType(sortStrategy: AssetsDistributedSortStrategy): Boolean {
            return sortStrategy is AssetsDistributedSortStrategy.Proportion
        }

        override fun getInitialStrategy(): AssetsDistributedSortStrategy {
            return AssetsDistributedSortStrategy.Proportion.Descend
        }
    };

    /**
     * Each constant answers with an is check against its nested sealed class, so both Descend and
     * Ascend count as the same type.
     */
    abstract fun isSameType(sortStrategy: AssetsDistributedSortStrategy): Boolean
    abstract fun getInitialStrategy(): AssetsDistributedSortStrategy

    /**
     * Example: with Amount.Descend active, tapping AMOUNT gives Amount.Ascend, and tapping again
     * gives Default. Default matches no header, so the next tap on any header starts at that
     * header's Descend, and a tap on another header while Amount is active jumps straight to that
     * header's Descend.
     */
    fun getNextStrategy(sortStrategy: AssetsDistributedSortStrategy): AssetsDistributedSortStrategy {
        return if (isSameType(sortStrategy)) {
            sortStrategy.next
        } else {
            getInitialStrategy()
        }
    }
}
