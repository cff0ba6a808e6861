/*
 * Maps a major-trader share-count threshold to its constant, falling back to the 100 threshold for
 * unknown counts. The companion also gives a constant's list position and the major threshold
 * matching a retail one.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data

/**
 * 大戶持股數
 */
enum class MajorTraderType(val num: Int) {
    MAJOR_TRADER_HOLDING_NUM_100(100),
    MAJOR_TRADER_HOLDING_NUM_200(200),
    MAJOR_TRADER_HOLDING_NUM_400(400),
    MAJOR_TRADER_HOLDING_NUM_600(600),
    MAJOR_TRADER_HOLDING_NUM_800(800),
    MAJOR_TRADER_HOLDING_NUM_1000(1000);

    companion object {

        fun getType(num: Int): MajorTraderType = values().firstOrNull { it.num == num } ?: MAJOR_TRADER_HOLDING_NUM_100

        /**
         * Returns the declaration index after normalizing through getType, e.g. 400 gives 2.
         */
        fun getPosition(major: MajorTraderType) = values().indexOf(getType(major.num))

        /**
         * Picks the smallest major threshold at or above the retail one, e.g. retail 30 gives 100
         * and retail 200 gives 200.
         */
        fun findAgreementType(retail: RetailTraderType) = getType(
            values()
                .filter {
                    it.num >= retail.num
                }.map {
                    it.num
                }.min() ?: MAJOR_TRADER_HOLDING_NUM_400.num
        )
    }
}
