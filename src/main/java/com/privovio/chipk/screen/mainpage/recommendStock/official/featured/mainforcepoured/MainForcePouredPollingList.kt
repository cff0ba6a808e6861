/*
 * Refreshes a list of MainForcePouredData with live quote ticks. Callers first store the current
 * rows, then take their stock ids to poll with. Tick batches are then merged into a cache keyed by
 * stockId, and new copies of the rows carry the cached price fields. A second method overlays
 * those polled values onto any other list by stockId, keeping that list's order.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import module.repository.instanttick.Tick

class MainForcePouredPollingList {

    /**
     * Empty until setCurrentMainForcePouredDataList is called, so getAfterPollingList returns an
     * empty list before then.
     */
    private var mainForcePouredDataList: List<MainForcePouredData> = listOf()

    /**
     * Accumulates across calls and is never cleared. A stock keeps its last tick's values even
     * when a later batch omits it, and a newer tick for the same stockId replaces the older one.
     */
    private val allTickInfoMap = HashMap<String, Tick>()

    fun setCurrentMainForcePouredDataList(mainForcePouredDataList: List<MainForcePouredData>) {
        this.mainForcePouredDataList = mainForcePouredDataList
    }

    fun getStockIdList(): List<String> {
        return mainForcePouredDataList.map { it.stockId }
    }

    fun getAfterPollingList(ticks: List<Tick>): List<MainForcePouredData> {
        ticks.forEach { tick ->
            allTickInfoMap[tick.stockId] = tick
        }

        // Each of the five price fields comes from the cached tick converted to Float, or from the
        // row itself when no tick has ever arrived for that stock. A row with price 10f and cached
        // closePrice 10.5 yields stockPrice 10.5f.
        return mainForcePouredDataList.toMutableList().mapIndexed { index, item ->
            val newStockPrice = if (allTickInfoMap[item.stockId] != null) {
                allTickInfoMap[item.stockId]!!.closePrice.toFloat()
            } else {
                item.stockPrice
            }

            val newStockPriceChange = if (allTickInfoMap[item.stockId] != null) {
                allTickInfoMap[item.stockId]!!.priceChanged.toFloat()
            } else {
                item.stockPriceChange
            }

            val newStockPriceLimitDown = if (allTickInfoMap[item.stockId] != null) {
                allTickInfoMap[item.stockId]!!.floorPrice.toFloat()
            } else {
                item.stockPriceLimitDown
            }
            val newStockPriceLimitUp = if (allTickInfoMap[item.stockId] != null) {
                allTickInfoMap[item.stockId]!!.ceilingPrice.toFloat()
            } else {
                item.stockPriceLimitUp
            }
            val newStockQuoteChange = if (allTickInfoMap[item.stockId] != null) {
                allTickInfoMap[item.stockId]!!.priceChangedPercentage.toFloat()
            } else {
                item.stockQuoteChange
            }
            item.copy(
                stockPrice = newStockPrice,
                stockPriceChange = newStockPriceChange,
                stockQuoteChange = newStockQuoteChange,
                stockPriceLimitUp = newStockPriceLimitUp,
                stockPriceLimitDown = newStockPriceLimitDown
            )
        }
    }

    /**
     * The result follows currentList's order and length. A row whose stockId is absent from
     * pollingList is copied unchanged, and if pollingList repeats a stockId, its last entry wins.
     */
    fun getInstantMainForcePouredDataList(
        currentList: List<MainForcePouredData>,
        pollingList: List<MainForcePouredData>
    ): List<MainForcePouredData> {
        val pollingListMap = hashMapOf<String, MainForcePouredData>()

        pollingList.forEach {
            pollingListMap[it.stockId] = it
        }

        return currentList.toMutableList().mapIndexed { index, item ->
            item.copy(
                stockPrice = pollingListMap[item.stockId]?.stockPrice ?: item.stockPrice,
                stockPriceChange = pollingListMap[item.stockId]?.stockPriceChange ?: item.stockPriceChange,
                stockPriceLimitDown = pollingListMap[item.stockId]?.stockPriceLimitDown ?: item.stockPriceLimitDown,
                stockPriceLimitUp = pollingListMap[item.stockId]?.stockPriceLimitUp ?: item.stockPriceLimitUp,
                stockQuoteChange = pollingListMap[item.stockId]?.stockQuoteChange ?: item.stockQuoteChange
            )
        }
    }

}
