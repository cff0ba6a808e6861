/*
 * Maps stock ids to names and properties using the full stock list from the repository. Each
 * lookup fetches that whole list again through getAllStocks, converts it, and binary-searches it
 * by id. Both lookup methods therefore need the list to arrive sorted by id in ascending order.
 */
package module.usecase.stocknamemap

import io.reactivex.Single
import module.repository.dtnostocks.AllStockListRepository

class StockNameMappingUseCaseImpl(
    private val allStockListRepository: AllStockListRepository,
) : StockNameMappingUseCase {

    override fun getAllStocks(): Single<List<StockNameData>> {
        return allStockListRepository.getData()
            .map { repositoryList ->
                repositoryList.map { stock ->
                    StockNameData(
                        stock.id,
                        stock.name,
                        stock.property
                    )
                }
            }
    }

    /**
     * Ids that are not found are dropped, so the result can be shorter than stockIds but keeps
     * their order; a repeated id appears again.
     */
    override fun mapNameNotNull(stockIds: List<String>): Single<List<StockNameData>> {

        return getAllStocks()
            .map { allStocks ->
                stockIds.mapNotNull { id ->
                    val index = allStocks.binarySearchBy(id) { it.id }
                    if (index >= 0) {
                        allStocks[index]
                    } else {
                        null
                    }
                }
            }
    }

    override fun mapOrDefault(stockId: String, defaultName: String): Single<StockNameData> {
        return getAllStocks()
            .map { allStocks ->
                val index = allStocks.binarySearchBy(stockId) { it.id }
                if (index >= 0) {
                    allStocks[index]
                } else {
                    // An unknown id still yields an entry with the given default name and the
                    // STOCK property.
                    StockNameData(
                        stockId,
                        defaultName,
                        StockProperty.STOCK
                    )
                }
            }
    }
}
