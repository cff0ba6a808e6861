/*
 * Turns the data service's broker-relation rows into repository objects through an RxJava map
 * function. Buy and sell lots are copied unchanged.
 */
package module.repository.brokeragerelation

import com.privovio.mobilebackend.dataservice.BrokerRelationLots
import io.reactivex.functions.Function

/** A broker related to the stock, with its lots of it on the trade date. */
data class RepositoryBrokerageRelation(
    val brokerId: String,
    val brokerName: String,
    val relation: String,
    val buyLots: Long,
    val sellLots: Long
)

/** Maps the service's rows, kept in its order (largest net buyer first). */
object BrokerageRelationMapper : Function<List<BrokerRelationLots>, List<RepositoryBrokerageRelation>> {
    /**
     * Each row maps to exactly one object, so size and order are kept. An empty list gives an
     * empty list.
     */
    override fun apply(rows: List<BrokerRelationLots>) = rows.map {
        RepositoryBrokerageRelation(it.brokerId, it.brokerName, it.relation, it.buyLots, it.sellLots)
    }
}
