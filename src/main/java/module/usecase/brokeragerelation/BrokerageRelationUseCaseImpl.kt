/*
 * Loads brokerage relations for a stock by first fetching the latest trade date, then querying the
 * repository with that stock and date, and converting each returned item with toBrokerageRelation.
 */
package module.usecase.brokeragerelation

import io.reactivex.Single
import module.repository.brokeragerelation.BrokerageRelationRepository
import module.usecase.tradedate.TradeDateUseCase

internal class BrokerageRelationUseCaseImpl(
    private val brokerageRelationRepository: BrokerageRelationRepository,
    private val tradeDateUseCase: TradeDateUseCase
) : BrokerageRelationUseCase {
    override operator fun invoke(stockId: String): Single<List<BrokerageRelation>> {
        // flatMap keeps the steps in order: if the trade date fails, the repository is never
        // called, and an empty list stays empty.
        return tradeDateUseCase.getLatestTradeDate()
            .flatMap { tradeDate ->
                brokerageRelationRepository.getData(
                    stockId = stockId,
                    tradeDate = tradeDate
                )
            }
            .map { relations ->
                relations.map { relation ->
                    relation.toBrokerageRelation()
                }
            }
    }
}
