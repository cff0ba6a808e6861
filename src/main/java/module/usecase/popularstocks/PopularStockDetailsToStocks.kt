/*
 * Maps popular stock details to Stock values that keep only the id and name, as an RxJava Function
 * used by PopularStocksUseCaseImpl.
 */
package module.usecase.popularstocks

import com.privovio.chipk.internal.Stock
import com.privovio.mobilebackend.mobileService.model.popularstock.PopularStock

import io.reactivex.functions.Function

internal object PopularStockDetailsToStocks : Function<List<PopularStock.PopularStockDetail>, List<Stock>> {
    override fun apply(popularStockList: List<PopularStock.PopularStockDetail>): List<Stock> {
        // Each detail yields exactly one Stock, in the same order.
        return popularStockList.map {
            Stock(id = it.stockId, name = it.stockName)
        }
    }
}
