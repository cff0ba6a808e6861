/*
 * Fetches the broker trades of one stock for a given day. The date is formatted with toyyyyMMdd
 * and sent with the repository user's credentials. The response then goes through
 * BrokerTradeStockResultMapper.
 */
package module.repository.brokertradestock

import com.privovio.chipk.extension.toyyyyMMdd
import com.privovio.mobilebackend.dataservice.getBrokerTradeStock
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Calendar

internal class BrokerTradeStockDateMapper(
    val repository: BrokerTradeStockRepositoryImpl,
    val stockId: String,
    val tradeType: RepositoryBrokerTradeStockType
) : Function<Calendar, Single<List<RepositoryBrokerTradeStock>>> {

    /**
     * As an RxJava Function it fits a flatMap over dates, with one request per date. This mapper
     * is passed along so the result step can read stockId and tradeType.
     */
    override fun apply(date: Calendar): Single<List<RepositoryBrokerTradeStock>> {
        return repository.dataService.getBrokerTradeStock(
            repository.user.guid,
            repository.user.authToken,
            repository.user.appId,
            stockId,
            date.timeInMillis.toyyyyMMdd()
        ).map(BrokerTradeStockResultMapper(this))
    }
}
