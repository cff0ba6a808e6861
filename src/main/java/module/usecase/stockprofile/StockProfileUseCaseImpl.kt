/*
 * Converts repository stock profiles into use-case StockProfile objects and selects profiles for
 * the IDs it is given. getStockProfile maps each repository item one to one. filterStock builds on
 * getStockProfile and looks each ID up by binary search in the mapped list.
 */
package module.usecase.stockprofile

import io.reactivex.Single
import module.repository.stockprofile.RepositoryStockProfile
import module.repository.stockprofile.StockProfileRepository

internal class StockProfileUseCaseImpl(
    private val stockProfileRepository: StockProfileRepository
) : StockProfileUseCase {

    override fun getStockProfile(): Single<List<StockProfile>> {
        return stockProfileRepository.getData().map { response ->
            response.map { repositoryStockProfile ->
                repositoryStockProfile.toUseCaseStockProfile()
            }
        }
    }

    /**
     * @param stockIds 傳入的股票清單,結果回傳的清單順序會跟stockIds順序相同
     */
    override fun filterStock(stockIds: List<String>): Single<List<StockProfile>> {
        // Each call fetches the full list again through getStockProfile and does the lookup inside
        // map, so repository errors pass through the returned Single.
        return getStockProfile().map { stockProfiles ->
            filterStock(stockIds, stockProfiles)
        }
    }

    private fun filterStock(
        stockIds: List<String>,
        stockProfiles: List<StockProfile>
    ): List<StockProfile> {
        // binarySearchBy finds entries reliably only if stockProfiles is sorted ascending by
        // stockId. IDs that are not found are skipped, and a duplicated ID in stockIds adds its
        // match twice. For example, stockIds [B, X, A] over profiles [A, B, C] gives [B, A].
        return ArrayList<StockProfile>().also { results ->
            stockIds.forEach { stockId ->
                stockProfiles.binarySearchBy(
                    stockId,
                    0,
                    stockProfiles.size
                ) { it.stockId }.let { searchIndex ->
                    if (searchIndex < 0) {
                        null
                    } else {
                        stockProfiles[searchIndex]
                    }
                }?.let { foundStock ->
                    results.add(foundStock)
                }
            }
        }
    }

    /**
     * Field-by-field copy that renames limitUpOrLimitDown to hitLimitPrice.
     */
    private fun RepositoryStockProfile.toUseCaseStockProfile(): StockProfile {
        return StockProfile(
            stockId = stockId,
            stockName = stockName,
            closePrice = closePrice,
            priceChanged = priceChanged,
            priceChangedPercentage = priceChangedPercentage,
            volume = volume,
            hitLimitPrice = limitUpOrLimitDown,
            oneDayMainForce = oneDayMainForce,
            fiveDayMainForce = fiveDayMainForce,
            twentyDayMainForce = twentyDayMainForce
        )
    }

}
