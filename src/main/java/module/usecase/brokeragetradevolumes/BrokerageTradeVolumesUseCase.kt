/*
 * Builds a broker's daily trade volumes for one stock from a data-table response. getData runs the
 * suspending fetch inside rxSingle, so a failure that getOrThrow raises becomes the Single's
 * error. The table is turned into a JSON array of rows keyed by column name, and then filtered,
 * cut and sorted.
 */
package module.usecase.brokeragetradevolumes

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** A broker's daily lots bought and sold of a stock, oldest first. */
interface BrokerageTradeVolumesUseCase {
    fun getData(stockId: String, brokerId: String, dataCount: Int): Single<List<BrokerageTradeVolume>>
}

/** [date] is yyyyMMdd. */
data class BrokerageTradeVolume(val date: String, val boughtVolume: Long, val soldVolume: Long) {
    /**
     * Net lots: 30 bought and 50 sold give −20.
     */
    val volumeDiff: Long get() = boughtVolume - soldVolume
}

/** Reads the broker's daily trades of the stock from the data-table (DTNO) service (the stock's table, all brokers, newest first). */
class BrokerageTradeVolumesUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : BrokerageTradeVolumesUseCase {

    override fun getData(stockId: String, brokerId: String, dataCount: Int): Single<List<BrokerageTradeVolume>> = rxSingle {
        val table = realTimeAfterMarketWeb.getDtno(
            CMD_CODE,
            "AssignID=$stockId;BrokerID=$brokerId;DTMode=0;DTOrder=1;",
            "",
            "",
            0L
        ).getOrThrow()
        // The rows of other brokers are dropped, and take then keeps the first dataCount rows in
        // table order before any sorting. Traced with dataCount 2 and rows dated 20240105,
        // 20240104 and 20240103: the first two are kept and come out 20240104, 20240105, because
        // fixed-width yyyyMMdd strings sort by date. A missing or non-numeric volume becomes 0.
        gson.fromJson<List<Map<String, String>>>(
            table.toJsonArrayString(),
            object : TypeToken<List<Map<String, String>>>() {}.type
        ).filter { it[BROKER] == brokerId }.take(dataCount).map { row ->
            BrokerageTradeVolume(
                date = row[DATE].orEmpty(),
                boughtVolume = row[BOUGHT]?.toLongOrNull() ?: 0L,
                soldVolume = row[SOLD]?.toLongOrNull() ?: 0L
            )
        }.sortedBy { it.date }
    }

    companion object {
        const val CMD_CODE = 15000201L
        const val DATE = "日期"
        const val BROKER = "券商代號"
        const val BOUGHT = "買進張數"
        const val SOLD = "賣出張數"
    }
}
