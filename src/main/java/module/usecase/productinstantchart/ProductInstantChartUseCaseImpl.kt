/*
 * Turns the instant ticks of one product into ProductInstant quotes, adding to each quote the
 * volume traded since the tick before it.
 */
package module.usecase.productinstantchart

import io.reactivex.Flowable
import module.usecase.instanttick.InstantTickUseCase

/**
 * The product's live ticks as quotes; tickVolume is the volume traded since the previous tick.
 */
class ProductInstantChartUseCaseImpl(
    private val instantTickUseCase: InstantTickUseCase
) : ProductInstantChartUseCase {

    /**
     * Ticks for other ids are dropped, and each list is flattened in order. scan carries the
     * previous total volume: totals of 1000 then 1250 give tickVolume 0 for the first quote, which
     * has no previous one, and 250 for the second. The (0, null) seed yields no quote, so
     * listOfNotNull skips it.
     */
    override fun getProductInstant(productId: String): Flowable<ProductInstant> =
        instantTickUseCase(listOf(productId))
            .concatMapIterable { ticks -> ticks.filter { it.stockId == productId } }
            .scan(Pair<Long, ProductInstant?>(0L, null)) { (lastTotal, last), tick ->
                tick.totalVolume to ProductInstant(
                    productId = tick.stockId,
                    tickTimeInSeconds = tick.timeInSeconds,
                    openPrice = tick.openPrice,
                    highestPrice = tick.highestPrice,
                    lowestPrice = tick.lowestPrice,
                    closePrice = tick.closePrice,
                    priceChanged = tick.priceChanged,
                    priceChangedPercentage = tick.priceChangedPercentage,
                    totalVolume = tick.totalVolume.toFloat(),
                    tickVolume = if (last == null) 0f else (tick.totalVolume - lastTotal).toFloat()
                )
            }
            .concatMapIterable { listOfNotNull(it.second) }
}
