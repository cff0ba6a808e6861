/*
 * Merges polled ticks into the held rows. Ticks are remembered per stock id, and each row with a
 * remembered tick comes back as a copy carrying that tick's close price, change, limits and change
 * percentage as Floats. Rows that never had a tick come back unchanged. The result is not stored
 * back, so setting currentMainForceHiddenDataList stays with the caller.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden

import module.repository.instanttick.Tick

/** The current rows and the latest tick of each stock: quote fields from ticks are merged into the rows. */
class MainForceHiddenPollingList {

    var currentMainForceHiddenDataList: List<MainForceHiddenData> = listOf()

    /** Ticks are kept across polls, so a stock missing from one poll keeps its last quote. */
    private val allTickInfoMap = HashMap<String, Tick>()

    fun getStockIdList(): List<String> = currentMainForceHiddenDataList.map { it.stockId }

    fun getAfterPollingList(ticks: List<Tick>): List<MainForceHiddenData> {
        // A later tick for the same stock replaces the earlier one.
        ticks.forEach { allTickInfoMap[it.stockId] = it }
        return currentMainForceHiddenDataList.map { item ->
            val tick = allTickInfoMap[item.stockId] ?: return@map item
            item.copy(
                stockPrice = tick.closePrice.toFloat(),
                stockPriceChange = tick.priceChanged.toFloat(),
                stockPriceLimitDown = tick.floorPrice.toFloat(),
                stockPriceLimitUp = tick.ceilingPrice.toFloat(),
                stockQuoteChange = tick.priceChangedPercentage.toFloat()
            )
        }
    }
}
