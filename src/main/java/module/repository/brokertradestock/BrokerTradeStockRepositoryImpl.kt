/*
 * Builds one stock's daily net buyers or net sellers from per-broker lot rows. The result mapper
 * takes the stock id and trade direction from the date mapper it is given, so the rows it maps
 * must belong to that mapper's stock.
 */
package module.repository.brokertradestock

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.dataservice.BrokerLots
import com.privovio.mobilebackend.dataservice.DataService
import io.reactivex.functions.Function

/** Brokers' trades of a stock per day; [BrokerTradeStockDateMapper] asks the service with its credentials. */
internal class BrokerTradeStockRepositoryImpl(
    val dataService: DataService,
    val user: User
)

/** Whether a broker bought or sold the stock on balance that day. */
enum class RepositoryBrokerTradeStockType { Buy, Sell }

/** A broker's net lots (bought less sold) of a stock on the day asked for. */
data class RepositoryBrokerTradeStock(
    val stockId: String,
    val brokerId: String,
    val brokerName: String,
    val netLots: Long
)

/** Keeps the day's brokers of the date mapper's trade type, largest first. */
internal class BrokerTradeStockResultMapper(
    private val dateMapper: BrokerTradeStockDateMapper
) : Function<List<BrokerLots>, List<RepositoryBrokerTradeStock>> {
    override fun apply(rows: List<BrokerLots>): List<RepositoryBrokerTradeStock> {
        // Net lots are bought minus sold. A row with 30 bought and 50 sold gives -20.
        val stocks = rows.map { RepositoryBrokerTradeStock(dateMapper.stockId, it.brokerId, it.brokerName, it.buyLots - it.sellLots) }
        return when (dateMapper.tradeType) {
            // Buy keeps strictly positive nets, largest first. A broker with a net of zero is
            // dropped in either branch.
            RepositoryBrokerTradeStockType.Buy -> stocks.filter { it.netLots > 0 }.sortedByDescending { it.netLots }
            // Sell sorts negative nets ascending, so -50 comes before -20 and the biggest net
            // seller leads.
            RepositoryBrokerTradeStockType.Sell -> stocks.filter { it.netLots < 0 }.sortedBy { it.netLots }
        }
    }
}
