/*
 * Loads broker relation lists for a stock and trade date, trying the disk cache first and calling
 * DataService only on a miss. On a miss, concurrent callers for one key share a single in-flight
 * request kept in cachedSource, and its result is written to disk before the entry is dropped.
 */
package module.repository.brokeragerelation

import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.dataservice.getBrokerageRelation
import io.reactivex.Maybe
import io.reactivex.Single
import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.ListOf
import module.cache.getExpirable
import module.cache.putExpirable

/**
 * Brokerage Relation Module
 */
internal class BrokerageRelationRepositoryImpl(
    private val dataService: DataService,
    private val diskCache: DiskCache?,
    private val user: User
) : BrokerageRelationRepository {

    companion object {
        private const val FALSE_BYTE: Byte = 0
    }

    /**
     * Internal source cache
     */
    private val cachedSource = hashMapOf<String, Single<List<RepositoryBrokerageRelation>>>()

    /**
     * Get data from the disk cache, otherwise from the service
     */
    @Throws(UnauthorizedException::class)
    override fun getData(
        stockId: String,
        tradeDate: String
    ): Single<List<RepositoryBrokerageRelation>> {
        //Cache
        return getDataFromCache(stockId = stockId, tradeDate = tradeDate)
            .switchIfEmpty(
                Single.defer { getDataFromCachedSourceOrService(stockId = stockId, tradeDate = tradeDate) }
            )
    }

    /**
     * Share one running service request per cache key
     */
    @Throws(UnauthorizedException::class)
    private fun getDataFromCachedSourceOrService(
        stockId: String,
        tradeDate: String
    ): Single<List<RepositoryBrokerageRelation>> {
        // Computed once so the map lookup, the disk write and the map removal all use the same
        // key.
        val cacheKey = getCacheKey(stockId = stockId, tradeDate = tradeDate)

        // Locking the lookup and the put together makes check-then-insert atomic; without it two
        // threads could both miss and start two requests.
        synchronized(cachedSource) {
            val source = cachedSource[cacheKey]
            if (source == null) {
                val next = getDataFromService(stockId = stockId, tradeDate = tradeDate)
                    .doFinally {
                        synchronized(cachedSource) {
                            cachedSource.remove(cacheKey)
                        }
                    }
                    .doOnSuccess { list: List<RepositoryBrokerageRelation> ->
                        setCachedData(
                            cacheKey = cacheKey,
                            data = list
                        )
                    }
                    .cache()
                // cache() subscribes upstream once and replays the result to every subscriber,
                // which is what lets later callers reuse next.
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
    private fun getDataFromCache(stockId: String, tradeDate: String): Maybe<List<RepositoryBrokerageRelation>> {
        val cacheKey = getCacheKey(stockId = stockId, tradeDate = tradeDate)
        // fromCallable completes empty when getCachedData returns null, as on a miss or when
        // diskCache is null, and that empty completion triggers switchIfEmpty in getData.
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
        tradeDate: String
    ): Single<List<RepositoryBrokerageRelation>> {
        return dataService.getBrokerageRelation(
            userGuid = user.guid,
            authToken = user.authToken,
            appId = user.appId,
            stockId = stockId,
            date = tradeDate
        )
            .map(BrokerageRelationMapper)
    }

    /**
     * Example: stockId 2330 with tradeDate D gives the suffix 2330_D under the
     * BrokerageTradeStatistic prefix.
     */
    private fun getCacheKey(stockId: String, tradeDate: String) =
        CacheKey.BrokerageTradeStatistic.getCacheKey("${stockId}_$tradeDate")

    private fun setCachedData(cacheKey: String, data: List<RepositoryBrokerageRelation>) {
        diskCache?.putExpirable(
            key = cacheKey,
            value = data,
            typeInfo = ListOf(RepositoryBrokerageRelation::class.java)
        )
    }

    private fun getCachedData(cacheKey: String): List<RepositoryBrokerageRelation>? {
        return diskCache?.getExpirable(
            key = cacheKey,
            typeInfo = ListOf(RepositoryBrokerageRelation::class.java)
        ) as List<RepositoryBrokerageRelation>?
    }
}
