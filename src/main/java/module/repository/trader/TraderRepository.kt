/*
 * Contract for loading trader-holding records for one stock.
 */
package module.repository.trader

import io.reactivex.Single

interface TraderRepository {
    /**
     * Each subscription yields exactly one list or one error.
     */
    fun getData(stockId: String, fetchCount: Int): Single<List<RepositoryTrader>>
}
