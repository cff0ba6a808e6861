/*
 * Reads per-day price and volume rows from the data-table service inside an Rx Single and parses
 * them through Gson into column-keyed text maps. It keeps only the rows whose date is among the
 * last dataCount distinct dates and returns them ordered by date. Each remaining row becomes one
 * date, price and lot-count entry.
 */
package module.usecase.kchart.stock.splitpricevolume

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** 分價量: the lots of a stock traded at each price, per day. */
interface SplitPriceVolumeUseCase {
    /** The last [dataCount] trading days, oldest first. */
    fun getData(stockId: String, dataCount: Int): Single<List<SplitPriceVolumeDatum>>
}

/** [date] is yyyyMMdd. */
data class SplitPriceVolumeDatum(val date: String, val price: Double, val volume: Long)

/**
 * Reads the data-table service; the code gives no table code for it, so [CMD_CODE] is chosen here
 * (the stand-in server answers under it).
 */
class SplitPriceVolumeUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : SplitPriceVolumeUseCase {

    override fun getData(stockId: String, dataCount: Int): Single<List<SplitPriceVolumeDatum>> = rxSingle {
        // The date filter below is what caps the result at dataCount days, whatever number of rows
        // DTRange brings back.
        val table = realTimeAfterMarketWeb.getDtno(CMD_CODE, "AssignID=$stockId;DTMode=0;DTRange=$dataCount;DTOrder=1;", "", "", 0L)
            .getOrThrow()
        val rows = gson.fromJson<List<Map<String, String>>>(table.toJsonArrayString(), object : TypeToken<List<Map<String, String>>>() {}.type)
        // Example: dates 0101, 0101, 0102 and 0103 with dataCount 2 keep {0102, 0103}. The dates
        // are yyyyMMdd text, so string order is date order.
        val days = rows.mapNotNull { it[DATE] }.distinct().sorted().takeLast(dataCount).toSet()
        rows.mapNotNull { row ->
            val price = row[PRICE]?.toDoubleOrNull() ?: return@mapNotNull null
            val volume = row[VOLUME]?.toDoubleOrNull()?.toLong() ?: return@mapNotNull null
            // A row without a date, or with a date outside the kept days, is dropped as well.
            // sortedBy is stable, so the prices within one day keep the service's order.
            row[DATE]?.takeIf { it in days }?.let { SplitPriceVolumeDatum(it, price, volume) }
        }.sortedBy { it.date }
    }

    companion object {
        /**
         * The table code passed to getDtno. The column names below must match that table's
         * headers.
         */
        const val CMD_CODE = 15000110L
        const val DATE = "日期"
        const val PRICE = "成交價"
        const val VOLUME = "成交量"
    }
}
