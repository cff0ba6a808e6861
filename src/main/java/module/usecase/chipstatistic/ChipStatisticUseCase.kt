/*
 * A use case that gives a stock's chip statistics over a period, and a mapper that copies the
 * repository's record into ChipStatistic field by field.
 */
package module.usecase.chipstatistic

import io.reactivex.Single
import module.repository.chipstatistic.RepositoryChipStatistic

/** A stock's chips over the last [period] trading days. */
interface ChipStatisticUseCase {
    operator fun invoke(stockId: String, period: Int): Single<ChipStatistic>
}

/** Lots traded, brokers buying and selling on balance, and the concentration (%) of the period. */
data class ChipStatistic(
    val tradeDays: Int,
    val totalLots: Long,
    val buyBrokerCount: Int,
    val sellBrokerCount: Int,
    val concentration: Double
)

fun RepositoryChipStatistic.toChipStatistic() = ChipStatistic(tradeDays, totalLots, buyBrokerCount, sellBrokerCount, concentration)
