/*
 * Builds brokerage trade statistics for a stock over a period: it fetches the latest trade date,
 * passes the stock id, that date and the period to the repository, and converts each result with
 * toBrokerageTradeStatistic.
 */
package module.usecase.brokeragetradestatistic

import io.reactivex.Single
import module.repository.brokeragetradestatistic.BrokerageTradeStatisticRepository
import module.usecase.tradedate.TradeDateUseCase

internal class BrokerageTradeStatisticUseCaseImpl(
    private val brokerageTradeStatisticRepository: BrokerageTradeStatisticRepository,
    private val tradeDateUseCase: TradeDateUseCase
) : BrokerageTradeStatisticUseCase {
    override operator fun invoke(
        stockId: String,
        period: Int
    ): Single<List<BrokerageTradeStatistic>> {
        // The period is forwarded unchanged, and an error from either the trade date or the
        // repository ends the Single with that error.
        return tradeDateUseCase.getLatestTradeDate()
            .flatMap { tradeDate ->
                brokerageTradeStatisticRepository.getData(
                    stockId = stockId,
                    tradeDate = tradeDate,
                    period = period
                )
            }
            .map { statistics ->
                statistics.map { statistic ->
                    statistic.toBrokerageTradeStatistic()
                }
            }
    }
}
