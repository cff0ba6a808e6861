/*
 * Loads broker trade statistics for a stock, trade date and period, reading the disk cache first
 * and calling DataService only when it has nothing. Misses go through cachedSource, where requests
 * still running are shared by key, so simultaneous callers trigger one service call. A finished
 * request writes its list to disk and then removes itself from the map, leaving the disk cache to
 * answer later calls.
 */
package module.repository.brokeragetradestatistic

import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.dataservice.getBrokerageTradeStatistic
import io.reactivex.Maybe
import io.reactivex.Single
import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.ListOf
import module.cache.getExpirable
import module.cache.putExpirable

/**
 * Brokerage Trade Statistic Module
 */
internal class BrokerageTradeStatisticRepositoryImpl(
    private val dataService: DataService,
    private val diskCache: DiskCache?,
    private val user: User
) : BrokerageTradeStatisticRepository {

    /**
     * Internal source cache
     */
    private val cachedSource = hashMapOf<String, Single<List<RepositoryBrokerageTradeStatistic>>>()

    /**
     * Get data from the disk cache, otherwise from the service
     */
    @Throws(UnauthorizedException::class)
    override fun getData(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<List<RepositoryBrokerageTradeStatistic>> {
        //Cache
        return getDataFromCache(
            stockId = stockId,
            tradeDate = tradeDate,
            period = period
        )
            .switchIfEmpty(
                Single.defer {
                    // defer postpones the in-flight lookup until the disk miss is known, so a
                    // request that finished meanwhile is not reused from the map.
                    getDataFromCachedSourceOrService(
                        stockId = stockId,
                        tradeDate = tradeDate,
                        period = period
                    )
                }
            )
    }

    /**
     * Share one running service request per cache key
     */
    @Throws(UnauthorizedException::class)
    private fun getDataFromCachedSourceOrService(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<List<RepositoryBrokerageTradeStatistic>> {
        // period is part of the key, so the same stock and date with different periods are cached
        // and shared separately.
        val cacheKey = getCacheKey(
            stockId = stockId,
            tradeDate = tradeDate,
            period = period
        )

        // Holding the lock across the get and the put keeps two threads that miss together from
        // each starting a service call.
        synchronized(cachedSource) {
            val source = cachedSource[cacheKey]
            if (source == null) {
                val next = getDataFromService(
                    stockId = stockId,
                    tradeDate = tradeDate,
                    period = period
                )
                    .doFinally {
                        // Runs after the downstream doOnSuccess has saved the list, so the entry
                        // disappears only once the disk holds the data; on error or on disposal of
                        // the single upstream subscription it also runs, and the next call starts
                        // fresh.
                        synchronized(cachedSource) {
                            cachedSource.remove(cacheKey)
                        }
                    }
                    .doOnSuccess { list: List<RepositoryBrokerageTradeStatistic> ->
                        setCachedData(
                            cacheKey = cacheKey,
                            data = list
                        )
                    }
                    .cache()
                // The entry is stored before anyone subscribes; cache() then subscribes upstream
                // on the first subscription and replays the outcome to the rest.
                cachedSource[cacheKey] = next
                return next
            } else {
                return source
            }
        }
    }

    /**
     * Get data from the disk cache
     */
    private fun getDataFromCache(stockId: String, tradeDate: String, period: Int): Maybe<List<RepositoryBrokerageTradeStatistic>> {
        val cacheKey = getCacheKey(
            stockId = stockId,
            tradeDate = tradeDate,
            period = period
        )
        // A null from getCachedData makes this Maybe complete empty instead of emitting, which
        // sends getData to the service path.
        return Maybe.fromCallable {
            getCachedData(cacheKey)
        }
    }

    /**
     * Get data from the service
     */
    @Throws(UnauthorizedException::class)
    private fun getDataFromService(
        stockId: String,
        tradeDate: String,
        period: Int
    ): Single<List<RepositoryBrokerageTradeStatistic>> {
        return dataService.getBrokerageTradeStatistic(
            userGuid = user.guid,
            authToken = user.authToken,
            appId = user.appId,
            stockId = stockId,
            stockDate = tradeDate,
            period = period
        )
            .map(BrokerageTradeStatisticMapper)
    }

    /**
     * Example: stockId 2330, tradeDate D and period 5 give the suffix 2330_D_5.
     */
    private fun getCacheKey(stockId: String, tradeDate: String, period: Int) =
        CacheKey.BrokerageTradeStatistic.getCacheKey("${stockId}_${tradeDate}_$period")

    /**
     * With a null diskCache this writes nothing, so every getData call reaches the in-flight map
     * or the service.
     */
    private fun setCachedData(cacheKey: String, data: List<RepositoryBrokerageTradeStatistic>) {
        diskCache?.putExpirable(
            key = cacheKey,
            value = data,
            typeInfo = ListOf(RepositoryBrokerageTradeStatistic::class.java)
        )
    }

    private fun getCachedData(cacheKey: String): List<RepositoryBrokerageTradeStatistic>? {
        return diskCache?.getExpirable(
            key = cacheKey,
            typeInfo = ListOf(RepositoryBrokerageTradeStatistic::class.java)
        ) as List<RepositoryBrokerageTradeStatistic>?
    }
}
