/*
 * A use case that gives brokers' trade totals for a stock over a period, and a mapper that copies
 * the repository's record into BrokerageTradeStatistic field by field.
 */
package module.usecase.brokeragetradestatistic

import io.reactivex.Single
import module.repository.brokeragetradestatistic.RepositoryBrokerageTradeStatistic

/** Each broker's lots of a stock over the last [period] trading days, largest net buyer first. */
interface BrokerageTradeStatisticUseCase {
    operator fun invoke(stockId: String, period: Int): Single<List<BrokerageTradeStatistic>>
}

data class BrokerageTradeStatistic(
    val brokerId: String,
    val brokerName: String,
    val buyLots: Long,
    val sellLots: Long
)

fun RepositoryBrokerageTradeStatistic.toBrokerageTradeStatistic() = BrokerageTradeStatistic(brokerId, brokerName, buyLots, sellLots)
