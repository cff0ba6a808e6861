/*
 * Finds the latest trading day by reading the weighted index's data table and taking the date of
 * its first row.
 */
package module.usecase.tradedate

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import module.repository.stockproportion.data.YesterdayTWA00Response

/** The latest trading day (yyyyMMdd). */
interface TradeDateUseCase {
    fun getLatestTradeDate(): Single<String>
}

/** The date of the weighted index's latest close, from the data table the index weights read that close from. */
class TradeDateUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : TradeDateUseCase {

    override fun getLatestTradeDate(): Single<String> = rxSingle {
        val table = realTimeAfterMarketWeb.getDtno(TWA00_CMD_CODE, "SPMode=1;HideDTField=0;DTMode=0;", "", "", 0L).getOrThrow()
        // An empty table makes first() throw, and a null date makes !! throw. rxSingle passes
        // either one on as the Single's error, as getOrThrow does for a failed request.
        gson.fromJson<List<YesterdayTWA00Response>>(
            table.toJsonArrayString(),
            object : TypeToken<List<YesterdayTWA00Response>>() {}.type
        ).first().date!!
    }

    companion object {
        const val TWA00_CMD_CODE = 14620892L
    }
}
