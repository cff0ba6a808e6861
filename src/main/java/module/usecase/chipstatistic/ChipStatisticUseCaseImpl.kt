/*
 * Produces one chip statistic for a stock and period by chaining the latest trade date into a
 * repository query, then converting the result with toChipStatistic.
 */
package module.usecase.chipstatistic

import io.reactivex.Single
import module.repository.chipstatistic.ChipStatisticRepository
import module.usecase.tradedate.TradeDateUseCase

internal class ChipStatisticUseCaseImpl(
    private val chipStatisticRepository: ChipStatisticRepository,
    private val tradeDateUseCase: TradeDateUseCase
) : ChipStatisticUseCase {
    override operator fun invoke(
        stockId: String,
        period: Int
    ): Single<ChipStatistic> {
        return tradeDateUseCase.getLatestTradeDate()
            .flatMap { tradeDate ->
                chipStatisticRepository.getData(
                    stockId = stockId,
                    tradeDate = tradeDate,
                    period = period
                )
            }
            .map { statistic ->
                statistic.toChipStatistic()
            }
    }
}
