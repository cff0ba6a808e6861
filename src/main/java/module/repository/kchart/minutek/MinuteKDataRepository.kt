/*
 * Fetches one-minute rows for a stock from the data-table service and merges them into candles of
 * interval minutes. Rows arrive as column-keyed string maps. They are parsed into one-minute data,
 * sorted by time, grouped by day and bucket, then reduced to open, high, low, close and volume.
 */
package module.repository.kchart.minutek

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.extension.getMinuteOfDay
import com.privovio.chipk.extension.getNstCalendar
import com.privovio.chipk.extension.toyyyyMMdd
import io.reactivex.Single
import java.util.Calendar
import kotlinx.coroutines.rx2.rxSingle
import module.TimeUtils

/** One minute K candle; [date] is its last minute (Taipei); null where the service has no value. */
data class RepositoryMinuteKDatum(
    val date: Calendar,
    val openPrice: Double?,
    val highestPrice: Double?,
    val lowestPrice: Double?,
    val closingPrice: Double?,
    val totalVolume: Double?
)

/**
 * A stock's one-minute candles from the data-table service, today's included; the code gives no
 * table code for them, so [CMD_CODE] is chosen here (the stand-in server answers under it).
 */
class MinuteKDataRepository(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) {
    /** The last [count] candles of [interval] minutes each (counted from 09:00), oldest first. */
    fun getData(stockId: String, count: Int, interval: Int): Single<List<RepositoryMinuteKDatum>> = rxSingle {
        // The request covers count × interval one-minute rows: 30 candles of 5 minutes ask for 150
        // rows.
        val table = realTimeAfterMarketWeb.getDtno(CMD_CODE, "AssignID=$stockId;DTMode=0;DTRange=${count * interval};DTOrder=1;", "", "", 0L)
            .getOrThrow()
        val format = TimeUtils.getThreadSafeFormatter(TimeUtils.DTNO_MINUTE_FORMAT)
        // The table is round-tripped through JSON so that each row becomes a column-to-text map. A
        // missing or non-numeric cell becomes null.
        gson.fromJson<List<Map<String, String>>>(table.toJsonArrayString(), object : TypeToken<List<Map<String, String>>>() {}.type)
            .map { row ->
                fun value(column: String) = row[column]?.toDoubleOrNull()
                RepositoryMinuteKDatum(getNstCalendar(format.parse(row[TIME].orEmpty())!!.time), value(OPEN), value(HIGH), value(LOW), value(CLOSE), value(VOLUME))
            }
            .sortedBy { it.date }
            .groupBy { it.date.timeInMillis.toyyyyMMdd() to (it.date.getMinuteOfDay() - OPEN_MINUTE - 1) / interval }
            .values.map { minutes ->
                RepositoryMinuteKDatum(
                    minutes.last().date, minutes.first().openPrice, minutes.mapNotNull { it.highestPrice }.maxOrNull(),
                    minutes.mapNotNull { it.lowestPrice }.minOrNull(), minutes.last().closingPrice, minutes.mapNotNull { it.totalVolume }.sum()
                )
            }
            .takeLast(count)
    }

    companion object {
        const val CMD_CODE = 15000105L
        /**
         * 540 minutes after midnight is 09:00.
         */
        const val OPEN_MINUTE = 540
        const val TIME = "時間"
        const val OPEN = "開盤價"
        const val HIGH = "最高價"
        const val LOW = "最低價"
        const val CLOSE = "收盤價"
        const val VOLUME = "成交量"
    }
}
