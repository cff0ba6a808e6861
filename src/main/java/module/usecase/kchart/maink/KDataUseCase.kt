/*
 * Declares the contract for fetching a stock's candles as an Rx Single, the candle kinds a caller
 * can ask for, and the candle row, whose prices, volume and changes are nullable.
 */
package module.usecase.kchart.maink

import io.reactivex.Single

/** A stock's K data (candles), oldest first. */
interface KDataUseCase {
    /**
     * count is the number of candles wanted of the chosen kind, and the implementation sizes its
     * request from it. The Single emits the candles or fails with the request's error.
     */
    fun getData(stockId: String, count: Int, dataType: UseCaseKDataType): Single<List<UseCaseKDatum>>
}

/** Day, week or month candles; day and week also adjusted for dividends (還原). */
enum class UseCaseKDataType { DAY, ORIGINAL_DAY, WEEK, ORIGINAL_WEEK, MONTH }

/** One candle; [date] is yyyyMMdd (a week's or month's last trading day); a value the service left empty is null. */
data class UseCaseKDatum(
    val date: String,
    val openPrice: Double?,
    val highestPrice: Double?,
    val lowestPrice: Double?,
    val closingPrice: Double?,
    val totalVolume: Double?,
    val priceChange: Double?,
    val quoteChange: Double?
)
