/*
 * Decides whether today is a market holiday. The weekday is checked locally in Taipei time, and
 * only on a weekday is the closed-days table fetched and searched for today's yyyyMMdd date.
 */
package module.usecase.marketclosure

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Whether the Taiwan stock market is closed today (休市). */
interface MarketClosureUseCase {
    /** true on a weekend or a day the market calendar lists as closed. */
    operator fun invoke(): Single<Boolean>
}

/**
 * now supplies epoch milliseconds; passing a fixed function pins the date the check uses.
 */
class MarketClosureUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val now: () -> Long = System::currentTimeMillis
) : MarketClosureUseCase {

    override fun invoke(): Single<Boolean> {
        // The date is taken in Taipei time whatever the device's zone: 23:30 UTC on a Friday is
        // already Saturday in Taipei, so the check returns true with no request.
        val today = Calendar.getInstance(TAIPEI).apply { timeInMillis = now() }
        if (today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return Single.just(true)
        }
        // The formatter gets the same zone, so the date string matches the weekday just checked.
        val date = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TAIPEI }.format(today.time)
        return rxSingle {
            // Only the first cell of each row is compared with today's date. A request failure
            // fails the Single rather than yielding false.
            realTimeAfterMarketWeb.getDtno(
                cmdCode = MARKET_CALENDAR_CMD_CODE,
                reqParam = "SPMode=2;DTMode=0;",
                fieldName = "",
                primaryKey = "",
                limitCount = 0
            ).getOrThrow()
        }.map { table -> table.data.any { row -> row.firstOrNull() == date } }
    }

    companion object {
        /** The data table of the days the market is closed (休市日期, yyyyMMdd). */
        const val MARKET_CALENDAR_CMD_CODE = 12192270L
        private val TAIPEI = TimeZone.getTimeZone("Asia/Taipei")
    }
}
