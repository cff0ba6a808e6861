/*
 * Fetches day rows from the data-table service in a coroutine wrapped in an Rx Single, parses them
 * through Gson into column-keyed maps, turns each row into a candle and sorts by date. For week
 * and month kinds, the request asks for enough days to cover count periods, using the most trading
 * days a period can have. The days are then folded by groupByPeriod and trimmed to the last count
 * periods. Day kinds skip the folding and return the sorted days as they are.
 */
package module.usecase.kchart.maink

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/**
 * Reads the stock's day candles from the data-table (DTNO) service, unadjusted or adjusted; week and
 * month candles are grouped from the days of the last [count] weeks or months.
 */
class KDataUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : KDataUseCase {

    override fun getData(stockId: String, count: Int, dataType: UseCaseKDataType): Single<List<UseCaseKDatum>> = rxSingle {
        val period = PERIODS[dataType]
        // Example: WEEK with count 10 sends DTRange 50 (10 × 5). DAY has no PERIODS entry, so the
        // multiplier falls back to 1 and DTRange equals count.
        val table = realTimeAfterMarketWeb.getDtno(
            CMD_CODES.getValue(dataType),
            "AssignID=$stockId;DTMode=0;DTRange=${count * (period?.first ?: 1)};DTOrder=1;",
            "",
            "",
            0L
        ).getOrThrow()
        // Cells are read as text, so a cell that is not a number becomes null instead of failing
        // the request, and a missing date becomes an empty string that sorts first. The oldest
        // fetched period can be partial because the day window may start mid-period, and takeLast
        // keeps at most count periods.
        gson.fromJson<List<Map<String, String>>>(
            table.toJsonArrayString(),
            object : TypeToken<List<Map<String, String>>>() {}.type
        ).map { row ->
            fun value(column: String) = row[column]?.toDoubleOrNull()
            UseCaseKDatum(
                date = row[DATE].orEmpty(),
                openPrice = value(OPEN),
                highestPrice = value(HIGH),
                lowestPrice = value(LOW),
                closingPrice = value(CLOSE),
                totalVolume = value(VOLUME),
                priceChange = value(CHANGE),
                quoteChange = value(QUOTE_CHANGE)
            )
        }.sortedBy { it.date }.let { days -> period?.let { days.groupByPeriod(it.second).takeLast(count) } ?: days }
    }

    companion object {
        /**
         * Week and month reuse the day kinds' codes because their candles are built here from day
         * rows. A kind missing from this map makes getValue throw inside the Single, which then
         * fails.
         */
        val CMD_CODES = mapOf(
            UseCaseKDataType.DAY to 15000101L,
            UseCaseKDataType.ORIGINAL_DAY to 15000102L,
            UseCaseKDataType.WEEK to 15000101L,
            UseCaseKDataType.ORIGINAL_WEEK to 15000102L,
            UseCaseKDataType.MONTH to 15000101L
        )

        /** Week and month candles: the most trading days a period has, and the period of a day. */
        private val PERIODS: Map<UseCaseKDataType, Pair<Int, (String) -> String>> = mapOf(
            UseCaseKDataType.WEEK to (5 to String::weekOf),
            UseCaseKDataType.ORIGINAL_WEEK to (5 to String::weekOf),
            UseCaseKDataType.MONTH to (23 to String::monthOf)
        )
        /**
         * Column names the row maps are keyed by. Each must match the service's header exactly, or
         * the matching field comes out null for every row.
         */
        const val DATE = "日期"
        const val OPEN = "開盤價"
        const val HIGH = "最高價"
        const val LOW = "最低價"
        const val CLOSE = "收盤價"
        const val VOLUME = "成交量"
        const val CHANGE = "漲跌"
        const val QUOTE_CHANGE = "漲跌幅"
    }
}
