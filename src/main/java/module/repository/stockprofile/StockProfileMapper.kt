/*
 * Converts fund 180 rows into stock profiles, for use as an RxJava map function.
 */
package module.repository.stockprofile

import com.privovio.mobilebackend.dataservice.FundId180Row
import io.reactivex.functions.Function

/** Maps the rows of fund 180, kept in the server's order (by stock id). */
object StockProfileMapper : Function<List<FundId180Row>, List<RepositoryStockProfile>> {
    /**
     * Fields are copied one to one with no conversion. List size and order are kept, and empty
     * input gives an empty list.
     */
    override fun apply(rows: List<FundId180Row>) = rows.map {
        RepositoryStockProfile(
            it.stockId, it.stockName, it.closePrice, it.priceChanged, it.priceChangedPercentage, it.volume,
            it.limitUpOrLimitDown, it.oneDayMainForce, it.fiveDayMainForce, it.twentyDayMainForce
        )
    }
}
