/*
 * Contract for loading stock profiles and picking some by ID.
 */
package module.usecase.stockprofile

import io.reactivex.Single

interface StockProfileUseCase {
    fun getStockProfile():Single<List<StockProfile>>
    fun filterStock(stockIds: List<String>): Single<List<StockProfile>>
}
