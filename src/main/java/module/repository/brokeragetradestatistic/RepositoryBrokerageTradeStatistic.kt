/*
 * Turns the service's per-broker period totals into repository objects through an RxJava map
 * function.
 */
package module.repository.brokeragetradestatistic

import com.privovio.mobilebackend.dataservice.BrokerLots
import io.reactivex.functions.Function

/** A broker's lots of the stock summed over the period. */
data class RepositoryBrokerageTradeStatistic(
    val brokerId: String,
    val brokerName: String,
    val buyLots: Long,
    val sellLots: Long
)

/** Maps the service's rows, kept in its order (largest net buyer first). */
object BrokerageTradeStatisticMapper : Function<List<BrokerLots>, List<RepositoryBrokerageTradeStatistic>> {
    /**
     * Copies field for field, one object per row, keeping size and order. An empty input yields an
     * empty list.
     */
    override fun apply(rows: List<BrokerLots>) = rows.map {
        RepositoryBrokerageTradeStatistic(it.brokerId, it.brokerName, it.buyLots, it.sellLots)
    }
}
