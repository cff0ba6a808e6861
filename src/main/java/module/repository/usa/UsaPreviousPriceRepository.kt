package module.repository.usa

import io.reactivex.Single

/**
 * 取得美股的前日收盤價
 */
interface UsaPreviousPriceRepository {
    /**
     * @param stockIds 要取得前日收盤價的股票代號
     */
    fun getPreviousPrice(stockIds: List<String>): Single<List<RepositoryPreviousPrice>>
}
