/*
 * A use case that gives a stock's related brokers, and a mapper that copies the repository's
 * record into BrokerageRelation field by field.
 */
package module.usecase.brokeragerelation

import io.reactivex.Single
import module.repository.brokeragerelation.RepositoryBrokerageRelation

/** The brokers related to a stock (e.g. near the company's seat), with their lots on the latest trade date. */
interface BrokerageRelationUseCase {
    operator fun invoke(stockId: String): Single<List<BrokerageRelation>>
}

data class BrokerageRelation(
    val brokerId: String,
    val brokerName: String,
    val relation: String,
    val buyLots: Long,
    val sellLots: Long
)

fun RepositoryBrokerageRelation.toBrokerageRelation() = BrokerageRelation(brokerId, brokerName, relation, buyLots, sellLots)
