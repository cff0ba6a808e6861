/*
 * Fetches a stock's report target prices from the data-table service inside an Rx Single and
 * parses the rows through Gson into column-keyed maps. Only rows with a numeric target price
 * become LegalTarget entries, and the list is ordered newest date first. A failed request fails
 * the Single.
 */
package module.usecase.legaltarget

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** Brokers' target prices for a stock (法人目標價), newest first. */
interface LegalTargetUseCase {
    /**
     * An empty table gives an empty list rather than an error.
     */
    fun getData(stockId: String): Single<List<LegalTarget>>
}

/** One research report's target: its day (yyyyMMdd), the broker, the target price and the rating (評等, e.g. 買進). */
data class LegalTarget(val date: String, val brokerName: String, val targetPrice: Double, val rating: String)

/** Reads the stock's research report targets from the data-table (DTNO) service. */
class LegalTargetUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : LegalTargetUseCase {

    override fun getData(stockId: String): Single<List<LegalTarget>> = rxSingle {
        // Unlike the candle requests, this request carries no DTRange, so the number of rows is
        // left to the service.
        val table = realTimeAfterMarketWeb.getDtno(CMD_CODE, "AssignID=$stockId;DTMode=0;DTOrder=1;", "", "", 0L).getOrThrow()
        gson.fromJson<List<Map<String, String>>>(
            table.toJsonArrayString(),
            object : TypeToken<List<Map<String, String>>>() {}.type
        ).mapNotNull { row ->
            val price = row[TARGET_PRICE]?.toDoubleOrNull() ?: return@mapNotNull null
            // Only the target price is required. A missing date, broker or rating becomes an empty
            // string, and rows with an empty date sort last under the descending order.
            LegalTarget(row[DATE].orEmpty(), row[BROKER].orEmpty(), price, row[RATING].orEmpty())
        }.sortedByDescending { it.date }
    }

    companion object {
        /** The code gives no table for the targets; this one is chosen here. */
        const val CMD_CODE = 15000301L
        /**
         * Column names the row maps are keyed by. They must match the table's headers exactly.
         */
        const val DATE = "日期"
        const val BROKER = "券商名稱"
        const val TARGET_PRICE = "目標價"
        const val RATING = "評等"
    }
}
