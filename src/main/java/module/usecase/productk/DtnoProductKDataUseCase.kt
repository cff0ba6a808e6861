/*
 * Reads the daily K data of one product from the data-table service. A subclass fixes the command
 * code, and invoke asks for the last count rows. It converts the table to a JSON array of maps
 * from column name to text and turns each row into a ProductKDatum by the column names in the
 * companion. The rows are then sorted by their date text.
 */
package module.usecase.productk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.extension.toDoubleOrNaN
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/**
 * Reads daily K data from the data-table (DTNO) service, newest first, and returns it oldest
 * first.
 */
abstract class DtnoProductKDataUseCase(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson,
    private val cmdCode: Long
) : ProductKDataUseCase {

    override fun invoke(productId: String, count: Int): Single<List<ProductKDatum>> = rxSingle {
        // DTRange carries count; the other settings are sent unchanged for every product.
        val table = realTimeAfterMarketWeb.getDtno(
            cmdCode,
            "AssignID=$productId;DTMode=0;DTRange=$count;DTOrder=1;",
            "",
            "",
            0L
        ).getOrThrow()
        // sortedBy compares the date text, which gives time order only when all dates have the
        // same width with the year first.
        gson.fromJson<List<Map<String, String>>>(
            table.toJsonArrayString(),
            object : TypeToken<List<Map<String, String>>>() {}.type
        ).map { row ->
            fun value(column: String) = row[column].toDoubleOrNaN().toFloat()
            ProductKDatum(
                date = row[DATE].orEmpty(),
                openPrice = value(OPEN),
                highestPrice = value(HIGH),
                lowestPrice = value(LOW),
                closingPrice = value(CLOSE),
                totalVolume = value(VOLUME),
                totalPrice = value(TURNOVER),
                priceChange = value(CHANGE),
                quoteChange = value(QUOTE_CHANGE)
            )
        }.sortedBy { it.date }
    }

    /**
     * These keys must match the table's column headers exactly; a header that differs leaves that
     * field NaN in every row.
     */
    companion object {
        const val DATE = "日期"
        const val OPEN = "開盤價"
        const val HIGH = "最高價"
        const val LOW = "最低價"
        const val CLOSE = "收盤價"
        const val VOLUME = "成交量"
        const val TURNOVER = "成交金額"
        const val CHANGE = "漲跌"
        const val QUOTE_CHANGE = "漲跌幅"
    }
}

/** Daily K data of a Taiwan index (product type zero). */
class IndexKDataUseCase(realTimeAfterMarketWeb: RealTimeAfterMarketWeb, gson: Gson) :
    DtnoProductKDataUseCase(realTimeAfterMarketWeb, gson, CMD_CODE) {
    companion object {
        const val CMD_CODE = 15000001L
    }
}

/** Daily K data of an index future. */
class FuturesKDataUseCase(realTimeAfterMarketWeb: RealTimeAfterMarketWeb, gson: Gson) :
    DtnoProductKDataUseCase(realTimeAfterMarketWeb, gson, CMD_CODE) {
    companion object {
        const val CMD_CODE = 15000002L
    }
}
