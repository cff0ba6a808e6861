/*
 * Turns a list of StockNameData into a map from stock id to stock name.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitors

import io.reactivex.functions.Function
import module.usecase.stocknamemap.StockNameData

/**
 * 股票代號 & 名稱 mapper
 */
private object StockNameMapper : Function<List<StockNameData>, Map<String, String>> {
    override fun apply(stocks: List<StockNameData>): Map<String, String> {
        // If an id repeats, the last entry's name wins.
        return stocks.associate { it.id to it.name }
    }
}
