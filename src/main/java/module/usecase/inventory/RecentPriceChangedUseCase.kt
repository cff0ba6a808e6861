/*
 * Gathers each held stock's day-by-day price changes from KDataUseCase into one flat list.
 */
package module.usecase.inventory

import io.reactivex.Observable
import io.reactivex.Single
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType

/** The held stocks' recent price changes for the intraday stats page. */
interface RecentPriceChangedUseCase {
    /** Each stock's price change on each of its last [days] trading days, oldest first. */
    fun getRecentPriceChanged(stockIds: List<String>, days: Int): Single<List<RecentPriceChanged>>
}

/** A stock's price change on one trading day ([date] is yyyyMMdd). */
data class RecentPriceChanged(val stockId: String, val date: String, val priceChanged: Double)

/** Recent price changes from the stocks' day K data. */
class RecentPriceChangedUseCaseImpl(private val kDataUseCase: KDataUseCase) : RecentPriceChangedUseCase {
    /**
     * Ids are deduplicated, and concatMapSingle asks for one stock at a time in order, so all of
     * the first stock's days come before the second's. Days without a price change are dropped,
     * and a failure for any stock fails the whole Single.
     */
    override fun getRecentPriceChanged(stockIds: List<String>, days: Int): Single<List<RecentPriceChanged>> =
        Observable.fromIterable(stockIds.distinct())
            .concatMapSingle { id ->
                kDataUseCase.getData(id, days, UseCaseKDataType.DAY).map { data ->
                    data.mapNotNull { day -> day.priceChange?.let { RecentPriceChanged(id, day.date, it) } }
                }
            }
            .toList()
            .map { it.flatten() }
}
