/*
 * Requests the volume-ranked popular-stock list for the member, asking the server for take
 * entries.
 */
package module.repository.popularstocks

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.POPULAR_TYPE_VOLUME
import com.privovio.mobilebackend.mobileService.getPopularStockList
import com.privovio.mobilebackend.mobileService.model.popularstock.PopularStock
import io.reactivex.Single

/** One request of the volume ranking; a non-zero status is an empty list. */
class PopularStocksRepositoryImpl(
    private val mobileService: MobileService,
    private val user: User
) : PopularStocksRepository {
    /**
     * A status code other than 0 yields an empty list instead of an error. A failed request still
     * errors the Single.
     */
    override fun getPopularStocks(take: Int): Single<List<PopularStock.PopularStockDetail>> =
        mobileService.getPopularStockList(
            guid = user.guid,
            token = user.authToken,
            appId = user.appId,
            type = POPULAR_TYPE_VOLUME,
            size = take,
            status = 0
        ).map { if (it.status.code == 0) it.popularStockList else emptyList() }
}
