/*
 * Serves chip statistics for a stock, date and period by checking three sources in order: the disk
 * cache, then a request already in flight for the same key, then the data service. A successful
 * service result is written to the disk cache for ten minutes, so repeats inside that window skip
 * the network. The in-memory map only merges concurrent identical requests and keeps no finished
 * result.
 */
package module.repository.chipstatistic

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.dataservice.getChipStatistic
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.getExpirable
import module.cache.putExpirable

internal class ChipStatisticRepositoryImpl(
    private val dataService: DataService,
    private val diskCache: DiskCache?,
    private val user: User
) : ChipStatisticRepository {

    /**
     * Maps each cache key to the shared, replaying request now in flight. Entries are added and
     * removed only while holding a lock on this map.
     */
    private val cachedSource: HashMap<String, Single<RepositoryChipStatistic>> = HashMap()

    override fun getData(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<RepositoryChipStatistic> {
        // Maybe.fromCallable completes empty when the lookup yields null, including when diskCache
        // is null. Single.defer postpones the in-flight lookup until that empty case is reached at
        // subscription time.
        return getDataFromCache(
            stockId,
            tradeDate,
            period
        ).switchIfEmpty(
            Single.defer {
                getDataFromCachedSourceOrService(
                    stockId,
                    tradeDate,
                    period
                )
            }
        )
    }

    private fun getDataFromCachedSourceOrService(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<RepositoryChipStatistic> {
        val cacheKey = getCacheKey(stockId, tradeDate, period)
        return synchronized(cachedSource) {
            // A second caller with the same key gets the same cache()d Single, so concurrent
            // identical queries cause one service call.
            cachedSource.getOrPut(cacheKey) {
                getDataFromService(
                    stockId,
                    tradeDate,
                    period
                ).doFinally {
                    // Removing the entry on success, error or dispose means a failed request is
                    // made again on the next call instead of being replayed.
                    synchronized(cachedSource) {
                        cachedSource.remove(cacheKey)
                    }
                }.doOnSuccess { domainChipStatistic ->
                    setCachedData(cacheKey, domainChipStatistic)
                }.cache()
            }
        }
    }

    private fun getDataFromCache(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Maybe<RepositoryChipStatistic> {
        val cacheKey = getCacheKey(stockId, tradeDate, period)
        return Maybe.fromCallable {
            getCachedData(cacheKey)
        }
    }

    private fun getDataFromService(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<RepositoryChipStatistic> {
        return dataService.getChipStatistic(
            user.guid,
            user.authToken,
            user.appId,
            stockId,
            tradeDate,
            period
        ).map(ChipStatisticMapper)
    }

    private fun getCacheKey(stockId: String, tradeDate: String, period: Int): String {
        // For example, stockId 2330, tradeDate D and period 5 give the suffix 2330_D_5 before
        // CacheKey.ChipStatistic is applied.
        return CacheKey.ChipStatistic.getCacheKey("${stockId}_${tradeDate}_${period}")
    }

    private fun setCachedData(cacheKey: String, data: RepositoryChipStatistic) {
        // When diskCache is null nothing is stored, so every getData call falls through to the
        // service path.
        diskCache?.putExpirable(
            cacheKey,
            data,
            RepositoryChipStatistic::class.java,
            10,
            TimeUnit.MINUTES
        )
    }

    private fun getCachedData(cacheKey: String): RepositoryChipStatistic? {
        return diskCache?.getExpirable(cacheKey, RepositoryChipStatistic::class.java)
    }

}
