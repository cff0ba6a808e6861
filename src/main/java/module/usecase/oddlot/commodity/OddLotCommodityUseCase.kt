/*
 * Maps each stock's instant tick into its reference price and price limits. The whole map is
 * emitted again whenever the tick stream emits.
 */
package module.usecase.oddlot.commodity

import io.reactivex.Flowable
import module.usecase.instanttick.InstantTickUseCase

/** 零股商品: each stock's reference and limit prices, which odd lots share with round lots. */
interface OddLotCommodityUseCase {
    operator fun invoke(stockIds: List<String>): Flowable<Map<String, OddLotCommodity>>
}

data class OddLotCommodity(
    val referencePrice: Double,
    val limitUp: Double,
    val limitDown: Double
)

class OddLotCommodityUseCaseImpl(private val instantTickUseCase: InstantTickUseCase) : OddLotCommodityUseCase {
    /**
     * The reference price is the close less the change: 52 with a change of 2 gives 50. If a stock
     * id appears twice in one emission, associate keeps the later tick.
     */
    override fun invoke(stockIds: List<String>): Flowable<Map<String, OddLotCommodity>> =
        instantTickUseCase(stockIds).map { ticks ->
            ticks.associate { it.stockId to OddLotCommodity(it.closePrice - it.priceChanged, it.ceilingPrice, it.floorPrice) }
        }
}
