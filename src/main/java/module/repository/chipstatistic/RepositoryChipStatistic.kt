/*
 * Copies the service's chip statistic for a stock into a repository object, for use as an RxJava
 * map function.
 */
package module.repository.chipstatistic

import com.privovio.mobilebackend.dataservice.ChipStatisticResult
import io.reactivex.functions.Function

/** The stock's chips over the period's trading days (concentration in %). */
data class RepositoryChipStatistic(
    val tradeDays: Int,
    val totalLots: Long,
    val buyBrokerCount: Int,
    val sellBrokerCount: Int,
    val concentration: Double
)

object ChipStatisticMapper : Function<ChipStatisticResult, RepositoryChipStatistic> {
    /**
     * No rounding or unit change is made here. Concentration and the counts pass through exactly
     * as received.
     */
    override fun apply(result: ChipStatisticResult) = RepositoryChipStatistic(
        result.tradeDays, result.totalLots, result.buyBrokerCount, result.sellBrokerCount, result.concentration
    )
}
