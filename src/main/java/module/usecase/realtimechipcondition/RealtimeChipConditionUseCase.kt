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
     * Each list of hits is shown at once and then again with the latest tick of each stock, until
     * the next list comes.
     */
    override fun invoke(
        realtimeConditions: List<RealtimeCondition>,
        chipConditions: List<ChipCondition>
    ): Flowable<List<RealtimeChipCondition>> {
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
                instantTickUseCase(hits.map { it.stockId })
                    .map { ticks ->
                        val latest = ticks.associateBy { it.stockId }
                        hits.map { hit ->
                            latest[hit.stockId]?.let {
                                hit.copy(
                                    price = it.closePrice,
                                    priceChangedPercentage = it.priceChangedPercentage,
                                    tickTimeInSeconds = it.timeInSeconds
                                )
                            } ?: hit
                        }
                    }
                    .startWith(hits)
            }
    }
}
