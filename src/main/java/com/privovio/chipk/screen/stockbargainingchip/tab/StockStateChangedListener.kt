/*
 * Callbacks a stock page tab implements to follow the shown stock, by id and name, and each new
 * quote snapshot of it.
 */
package com.privovio.chipk.screen.stockbargainingchip.tab

import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData

/** A stock page tab: told which stock the page shows, and each new quote of it. */
interface StockStateChangedListener {
    fun onStockChanged(stockId: String, stockName: String)

    fun onInstantDataChanged(instantData: StockInstantData)
}
