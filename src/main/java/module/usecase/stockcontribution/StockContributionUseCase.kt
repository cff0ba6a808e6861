/*
 * Contract for a stream that emits lists of per-stock contribution figures.
 */
package module.usecase.stockcontribution

import io.reactivex.Flowable

interface StockContributionUseCase {

    fun getContributionAndInstant(): Flowable<List<UseCaseStockContribution>>
}
