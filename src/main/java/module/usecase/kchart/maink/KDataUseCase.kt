package module.usecase.kchart.maink

import io.reactivex.Single

/** A stock's K data (candles), oldest first. */
interface KDataUseCase {
    fun getData(stockId: String, dataCount: Int, type: UseCaseKDataType): Single<List<UseCaseKDatum>>
}

/** Day or week candles, unadjusted or adjusted for dividends (還原). */
enum class UseCaseKDataType { DAY, ORIGINAL_DAY, WEEK, ORIGINAL_WEEK }

/** One candle; [date] is yyyyMMdd; a value the service left empty is null. */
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
