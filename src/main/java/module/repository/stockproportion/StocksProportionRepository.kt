/*
 * Defines a source that emits stock market weight entries as one Rx Single list.
 */
package module.repository.stockproportion

import io.reactivex.Single

import module.repository.stockproportion.data.RepositoryStockProportion

/**
 * stock market weight data source
 */
interface StocksProportionRepository {
    fun getData(): Single<List<RepositoryStockProportion>>
}
