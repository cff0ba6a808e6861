/*
 * Joins a stock proportion list with a live tick stream to produce each stock's contribution
 * points. The proportion list is fetched on the io scheduler. Its stock ids then open the tick
 * subscription. Each throttled tick batch is matched back to the proportions by stock id, and the
 * result is emitted as a new list.
 */
package module.usecase.stockcontribution

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import module.repository.stockproportion.StocksProportionRepository
import module.repository.stockproportion.data.RepositoryStockProportion
import module.usecase.instanttick.InstantTickUseCase

class StockContributionUseCaseImpl(
    private val stocksProportionRepository: StocksProportionRepository,
    private val instantTickUseCase: InstantTickUseCase
) : StockContributionUseCase {

    override fun getContributionAndInstant(): Flowable<List<UseCaseStockContribution>> {
        return stocksProportionRepository.getData()
            .subscribeOn(Schedulers.io())
            .flatMapPublisher { stocksProportion ->

                val stockIds = stocksProportion.map { it.stockId }

                // Only the latest tick batch in each 250 ms window passes, so at most four lists
                // reach subscribers each second. A stock with no matching tick is dropped from
                // that list. Contribution is the weight times the percent change, e.g. 200 × (1.5
                // / 100) = 3.
                instantTickUseCase.invoke(stockIds)
                    .throttleLast(250, TimeUnit.MILLISECONDS)
                    .map { ticks ->
                        stocksProportion.mapNotNull { proportion ->
                            ticks.firstOrNull { it.stockId == proportion.stockId }
                                ?.let { tick ->
                                    UseCaseStockContribution(proportion.stockId,
                                        proportion.stockName,
                                        tick.closePrice,
                                        tick.priceChanged,
                                        tick.priceChangedPercentage,
                                        proportion.proportionMultiplyMarketPrice * (tick.priceChangedPercentage / 100)
                                    )
                                }
                        }
                    }

            }
    }

}
