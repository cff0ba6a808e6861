/*
 * Finds the stocks that meet the given conditions and keeps their prices live. invoke loads all
 * stock names once and hands them to StocksToChipConditions, together with this use case and both
 * condition lists as bit flags. For each list of hits it receives, it switches to the instant
 * ticks of those stocks.
 */
package module.usecase.realtimechipcondition

import io.reactivex.Flowable
import module.repository.realtimechipcondition.RealtimeChipConditionRepository
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase

/** Today's stocks that met any of the given realtime conditions and any of the given chip conditions. */
interface RealtimeChipConditionUseCase {
    operator fun invoke(
        realtimeConditions: List<RealtimeCondition>,
        chipConditions: List<ChipCondition>
    ): Flowable<List<RealtimeChipCondition>>
}

class RealtimeChipConditionUseCaseImpl(
    internal val realtimeChipConditionRepository: RealtimeChipConditionRepository,
    private val instantTickUseCase: InstantTickUseCase,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : RealtimeChipConditionUseCase {

    /**
     * Each list of hits is shown with the latest tick of each stock (the hit's own price where a stock
     * has none), and again whenever a tick changes, until the next list comes. The hits are not sent
     * ahead of their first ticks: the focus list joins each list with the stock names on its own
     * thread, so two lists sent at once could arrive in either order.
     */
    override fun invoke(
        realtimeConditions: List<RealtimeCondition>,
        chipConditions: List<ChipCondition>
    ): Flowable<List<RealtimeChipCondition>> {
        // The names arrive as a Single, and toFlowable lets flatMap turn them into a stream of hit
        // lists.
        return stockNameMappingUseCase.getAllStocks()
            .toFlowable()
            .flatMap(
                StocksToChipConditions(
                    this,
                    RealtimeCondition.toInt(realtimeConditions),
                    ChipCondition.toInt(chipConditions)
                )
            )
            .switchMap { hits ->
                if (hits.isEmpty()) return@switchMap Flowable.just(hits)
                // switchMap drops the previous list's tick subscription when a new list comes, so
                // ticks never price an old list. An empty list goes out as it is, with no tick
                // subscription.
                instantTickUseCase(hits.map { it.stockId })
                    .map { ticks ->
                        val latest = ticks.associateBy { it.stockId }
                        hits.map { hit ->
                            latest[hit.stockId]?.let {
                                // The tick's closePrice replaces the hit's price; a stock with no
                                // tick keeps its hit unchanged.
                                hit.copy(
                                    price = it.closePrice,
                                    priceChangedPercentage = it.priceChangedPercentage,
                                    tickTimeInSeconds = it.timeInSeconds
                                )
                            } ?: hit
                        }
                    }
            }
    }
}
