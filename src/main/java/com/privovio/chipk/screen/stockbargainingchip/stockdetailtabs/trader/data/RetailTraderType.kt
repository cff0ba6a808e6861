/*
 * Maps a retail-trader share-count threshold to its constant, falling back to the 10 threshold for
 * unknown counts. The companion mirrors the major-trader enum, giving a constant's list position
 * and the retail threshold matching a major one.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data

/**
 * 散戶持股數
 */
enum class RetailTraderType(val num: Int) {
    RETAIL_TRADER_HOLDING_NUM_10(10),
    RETAIL_TRADER_HOLDING_NUM_20(20),
    RETAIL_TRADER_HOLDING_NUM_30(30),
    RETAIL_TRADER_HOLDING_NUM_40(40),
    RETAIL_TRADER_HOLDING_NUM_50(50),
    RETAIL_TRADER_HOLDING_NUM_100(100),
    RETAIL_TRADER_HOLDING_NUM_200(200),
    RETAIL_TRADER_HOLDING_NUM_400(400);

    companion object {

        fun getType(num: Int): RetailTraderType = values().firstOrNull { it.num == num } ?: RETAIL_TRADER_HOLDING_NUM_10

        /**
         * Returns the declaration index after normalizing through getType, e.g. 100 gives 5.
         */
        fun getPosition(retail: RetailTraderType) = values().indexOf(getType(retail.num))

        /**
         * Picks the largest retail threshold at or below the major one, e.g. major 600 gives 400
         * and major 100 gives 100.
         */
        fun findAgreementType(major: MajorTraderType) = getType(
            values()
                .filter {
                    it.num <= major.num
                }.map {
                    it.num
                }.max() ?: RETAIL_TRADER_HOLDING_NUM_100.num
        )
    }
}
