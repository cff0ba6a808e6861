/*
 * Fetches a stock's cost lines from the after-market data-table service and turns them into dated
 * values. The table for the data type is queried over a day range. Rows are decoded into maps
 * keyed by column title and turned into UseCaseCostDatum, with missing or non-numeric cells as
 * null, then sorted by date. For weeks, the days are grouped by weekOf, and each week keeps its
 * last day.
 */
package module.usecase.kchart.cost

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import module.usecase.kchart.maink.weekOf

/** A stock's cost lines under its K chart, oldest first. */
interface CostDataUseCase {
    fun getData(stockId: String, count: Int, dataType: UseCaseCostDataType): Single<List<UseCaseCostDatum>>
}

/** Per day (of unadjusted or adjusted prices) or per week. */
enum class UseCaseCostDataType { DAY, ORIGINAL_DAY, WEEK }

/**
 * One day's (or week's last day's) costs: the main force's, foreign investors', investment trusts'
 * and margin buyers' average cost, and the Bollinger band; [date] is yyyyMMdd, null where the
 * service has no value.
 */
data class UseCaseCostDatum(
    val date: String,
    val mainForce: Double?,
    val foreignInvestors: Double?,
    val investmentTrust: Double?,
    val financing: Double?,
    val bollingerBandTop: Double?,
    val bollingerBandAverage: Double?,
    val bollingerBandBottom: Double?
)

/**
 * Reads the data-table service; the code gives no table codes for costs, so [CMD_CODES] are chosen
 * here (the stand-in server answers under them). A week's costs are those of its last day.
 */
class CostDataUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : CostDataUseCase {

    override fun getData(stockId: String, count: Int, dataType: UseCaseCostDataType): Single<List<UseCaseCostDatum>> = rxSingle {
        val isWeek = dataType == UseCaseCostDataType.WEEK
        // The parameter string names the stock and the day range. Weeks ask for five days per
        // requested week, so a count of 4 requests 20 days.
        val table = realTimeAfterMarketWeb.getDtno(
            CMD_CODES.getValue(dataType), "AssignID=$stockId;DTMode=0;DTRange=${if (isWeek) count * 5 else count};DTOrder=1;", "", "", 0L
        ).getOrThrow()
        // Decoding through JSON lets each row be read by column title instead of by position.
        val days = gson.fromJson<List<Map<String, String>>>(table.toJsonArrayString(), object : TypeToken<List<Map<String, String>>>() {}.type)
            .map { row ->
                fun value(column: String) = row[column]?.toDoubleOrNull()
                UseCaseCostDatum(
                    row[DATE].orEmpty(), value(MAIN_FORCE), value(FOREIGN_INVESTORS), value(INVESTMENT_TRUST), value(FINANCING),
                    value(BOLLINGER_TOP), value(BOLLINGER_AVERAGE), value(BOLLINGER_BOTTOM)
                )
            }.sortedBy { it.date }
        // Sorting before grouping matters. It makes it.last() the latest day of each week and
        // keeps the groups in date order, so takeLast(count) returns the newest weeks. A partial
        // week at either end still counts as a week.
        if (isWeek) days.groupBy { it.date.weekOf() }.values.map { it.last() }.takeLast(count) else days
    }

    companion object {
        /**
         * DAY and WEEK read the same table and differ only in range and grouping. getValue throws
         * for any type missing from this map.
         */
        val CMD_CODES = mapOf(
            UseCaseCostDataType.DAY to 15000106L,
            UseCaseCostDataType.ORIGINAL_DAY to 15000107L,
            UseCaseCostDataType.WEEK to 15000106L
        )
        /**
         * The column titles of the service's table. When a title is missing from a row, the
         * matching field is null rather than an error.
         */
        const val DATE = "日期"
        const val MAIN_FORCE = "主力成本"
        const val FOREIGN_INVESTORS = "外資成本"
        const val INVESTMENT_TRUST = "投信成本"
        const val FINANCING = "融資成本"
        const val BOLLINGER_TOP = "布林上軌"
        const val BOLLINGER_AVERAGE = "布林均線"
        const val BOLLINGER_BOTTOM = "布林下軌"
    }
}
