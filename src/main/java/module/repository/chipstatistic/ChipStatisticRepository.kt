package module.repository.chipstatistic

import io.reactivex.Single

/**
 * Source of chip statistics for one stock, date and period.
 */
interface ChipStatisticRepository {

    /**
     * Get chip statistic data
     *
     * @param stockId stock identity
     * @param tradeDate Date string
     * @param period query day number
     */
    fun getData(stockId: String, tradeDate: String, period: Int): Single<RepositoryChipStatistic>

}
