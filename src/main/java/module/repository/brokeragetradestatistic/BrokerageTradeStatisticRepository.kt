package module.repository.brokeragetradestatistic

import com.privovio.backend2.base.model.exception.UnauthorizedException
import io.reactivex.Single

/**
 * Brokerage Trade Statistic Module
 */
interface BrokerageTradeStatisticRepository {

    /**
     * Get Brokerage Trade Statistic
     */
    @Throws(UnauthorizedException::class)
    fun getData(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<List<RepositoryBrokerageTradeStatistic>>
}
