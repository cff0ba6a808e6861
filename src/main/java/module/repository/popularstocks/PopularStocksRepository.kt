package module.repository.popularstocks

import com.privovio.mobilebackend.mobileService.model.popularstock.PopularStock
import io.reactivex.Single

/** The stocks most traded now, from the mobile service's popular-stock list. */
interface PopularStocksRepository {
    /** The first [take] of the list, in its order. */
    fun getPopularStocks(take: Int): Single<List<PopularStock.PopularStockDetail>>
}
