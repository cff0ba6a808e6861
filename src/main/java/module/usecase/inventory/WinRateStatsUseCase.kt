/*
 * Computes win rates from KDataUseCase day data, asking for one stock at a time.
 */
package module.usecase.inventory

import io.reactivex.Observable
import io.reactivex.Single
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType

/** The held stocks' win-rate statistics for the win-rate page. */
interface WinRateStatsUseCase {
    /**
     * Each stock's win rate in percent: the share of its last [days] trading days (with a price
     * change) that closed up. Stocks without day data are left out.
     */
    fun getWinRates(stockIds: List<String>, days: Int = WIN_RATE_DAYS): Single<Map<String, Double>>

    companion object {
        const val WIN_RATE_DAYS = 60
    }
}

/** Win rates from the stocks' day K data. */
class WinRateStatsUseCaseImpl(private val kDataUseCase: KDataUseCase) : WinRateStatsUseCase {
    /**
     * With 60 changes of which 33 are positive, the rate is 33 * 100.0 / 60 = 55.0. A zero change
     * counts as not up. Stocks with no changes are filtered out before the division, so the result
     * never divides by zero, and the final toMap makes a plain Map copy.
     */
    override fun getWinRates(stockIds: List<String>, days: Int): Single<Map<String, Double>> =
        Observable.fromIterable(stockIds.distinct())
            .concatMapSingle { id -> kDataUseCase.getData(id, days, UseCaseKDataType.DAY).map { id to it.mapNotNull { day -> day.priceChange } } }
            .filter { (_, changes) -> changes.isNotEmpty() }
            .toMap({ it.first }, { (_, changes) -> changes.count { it > 0 } * 100.0 / changes.size })
            .map { it.toMap() }
}
