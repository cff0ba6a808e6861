package module.repository.stockprofile

import io.reactivex.Single

/**
 * repository of stock profile
 */
interface StockProfileRepository {
    /**
     * retrieve stock profile data
     * @return a list of stock profile
     * @exception Throwable
     */
    fun getData(): Single<List<RepositoryStockProfile>>
}
