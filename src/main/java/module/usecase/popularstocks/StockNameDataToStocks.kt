/*
 * Converts StockNameData entries one-to-one into Stock values that keep the id and name, as the
 * Function applied after name mapping.
 */
package module.usecase.popularstocks

import com.privovio.chipk.internal.Stock

import io.reactivex.functions.Function

import module.usecase.stocknamemap.StockNameData

internal object StockNameDataToStocks : Function<List<StockNameData>, List<Stock>> {
    override fun apply(stockList: List<StockNameData>): List<Stock> {
        return stockList.map {
            Stock(id = it.id, name = it.name)
        }
    }
}
