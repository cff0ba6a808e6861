package module.usecase.stocknamemap

import io.reactivex.Single

interface StockNameMappingUseCase {

    /**
     * Maps every repository entry, keeping its order.
     */
    fun getAllStocks(): Single<List<StockNameData>>

    /**
     * 將 Stock Id 轉換成 Stock Name
     */
    fun mapNameNotNull(stockIds: List<String>): Single<List<StockNameData>>

    /**
     * 將 Stock Id 轉換成 Stock Name
     */
    fun mapOrDefault(stockId: String, defaultName: String): Single<StockNameData>
}
