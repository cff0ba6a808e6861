/*
 * Declares the minute-candle contract, and an implementation that asks the minute-candle
 * repository and maps its result with MinuteKDataMapper.
 */
package module.usecase.kchart.minutek

import io.reactivex.Single
import java.util.Calendar
import module.repository.kchart.minutek.MinuteKDataRepository

/** A stock's minute K candles, today's included. */
interface MinuteKDataUseCase {
    /**
     * count and interval are passed to the repository unchanged.
     */
    fun getData(stockId: String, count: Int, interval: Int): Single<List<UseCaseMinuteKDatum>>
}

/** One minute K candle; [date] is its last minute; null where the service has no value. */
data class UseCaseMinuteKDatum(
    val date: Calendar,
    val openPrice: Double?,
    val highestPrice: Double?,
    val lowestPrice: Double?,
    val closingPrice: Double?,
    val totalVolume: Double?
)

/**
 * Adds no caching or scheduling of its own, so the repository's Single decides when the work runs,
 * and its errors pass straight through.
 */
class MinuteKDataUseCaseImpl(private val repository: MinuteKDataRepository) : MinuteKDataUseCase {
    override fun getData(stockId: String, count: Int, interval: Int): Single<List<UseCaseMinuteKDatum>> =
        repository.getData(stockId, count, interval).map(MinuteKDataMapper)
}
