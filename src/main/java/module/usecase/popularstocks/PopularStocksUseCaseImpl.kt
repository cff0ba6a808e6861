/*
 * Fetches popular stocks and emits at most fetchCount of them through a Single. When only stocks
 * are wanted, it requests about ten percent more and passes their ids through the stock name
 * mapping use case. The margin covers entries that step filters out, and the last step trims the
 * list back down.
 */
package module.usecase.popularstocks

import com.privovio.chipk.internal.Stock

import io.reactivex.Single

import module.repository.popularstocks.PopularStocksRepository
import module.usecase.stocknamemap.StockNameMappingUseCase

internal class PopularStocksUseCaseImpl(
    private val popularStocksRepository: PopularStocksRepository,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : PopularStocksUseCase {
    override fun invoke(
        fetchCount: Int,
        isIncludeOnlyStock: Boolean
    ): Single<List<Stock>> {
        /**
         * fetch a few more when only stocks are wanted,
         * and filter result => to Stocks => take(fetchCount)
         */
        val requestCount = if (isIncludeOnlyStock) (fetchCount * 1.1).toInt() else fetchCount
        // For fetchCount 25 with the flag set, 27.5 truncates to 27 requested; for fetchCount 5,
        // 5.5 truncates to 5, so no margin is added.
        return popularStocksRepository
            .getPopularStocks(take = requestCount)
            .map(PopularStockDetailsToStocks)
            .run {
                if (isIncludeOnlyStock) {
                    // The ids are sent to the mapping use case, and its results are rebuilt as
                    // Stock values.
                    flatMap { stockList ->
                        stockNameMappingUseCase
                            .mapNameNotNull(stockIds = stockList.map { it.id })
                            .map(StockNameDataToStocks)
                    }
                } else {
                    // Without the flag, the repository result passes through unchanged.
                    this
                }
            }
            .map {
                // Both branches are trimmed here, and a shorter list is returned as it is.
                it.take(fetchCount)
            }
    }
}
