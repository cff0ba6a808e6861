/*
 * Declares a one-shot read of the full stock list as a Single.
 */
package module.repository.dtnostocks

import io.reactivex.Single

/**
 * Every listed stock, ETF and ETN, sorted by id.
 */
interface AllStockListRepository {
    fun getData(): Single<List<RepositoryStock>>
}
