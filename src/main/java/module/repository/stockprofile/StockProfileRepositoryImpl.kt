package module.repository.stockprofile

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.dataservice.getFundId180

import io.reactivex.Maybe
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.ListOf
import module.cache.getExpirable
import module.cache.putExpirable

/**
 * repository impl of stock profile
 */
@Suppress("UNCHECKED_CAST")
internal class StockProfileRepositoryImpl(
    private val dataService: DataService,
    private val diskCache: DiskCache?,
    private val user: User
) : StockProfileRepository {
    /**
     * shared in-flight source, cleared when it terminates
     */
    private var cachedSource: Single<List<RepositoryStockProfile>>? = null

    /**
     * try get from disk cache first,
     * get from service if it is empty
     * and cache response if is success
     */
    override fun getData(): Single<List<RepositoryStockProfile>> {
        val cache = cachedSource
        return if (cache != null) {
            cache
        } else {
            // Two callers can both read a null cachedSource before either assigns it; each then
            // builds and runs its own chain, so the cache or service may be hit twice.
            synchronized(this) {
                getStockProfileFromCache()
                    .switchIfEmpty(getStockProfileFromService())
                    .doFinally {
                        // Clearing on termination makes the next call re-read disk or service
                        // instead of replaying an old result or error forever.
                        cachedSource = null
                    }
                    .cache()
                    .also { cachedSource = it }
            }
        }
    }

    /**
     * request DataService to get stock profile
     * and map to [RepositoryStockProfile]
     */
    private fun getStockProfileFromService(): Single<List<RepositoryStockProfile>> =
        dataService.getFundId180(
            user.guid,
            user.authToken,
            user.appId
        )
            .map(StockProfileMapper)
            .doOnSuccess { responseList ->
                diskCache?.let { cache ->
                    cache.putExpirable(
                        key = getStockProfileCacheKey(),
                        value = responseList,
                        typeInfo = ListOf(RepositoryStockProfile::class.java),
                        timeToLive = 1,
                        timeUnit = TimeUnit.HOURS
                    )
                }
            }

    /**
     * get [RepositoryStockProfile] records from disk cache
     * @return a list of [RepositoryStockProfile]
     */
    private fun getStockProfileFromCache(): Maybe<List<RepositoryStockProfile>> =
        Maybe.fromCallable {
            // A null diskCache or a missing or expired entry yields null, which makes the Maybe
            // complete empty and switches to the service.
            diskCache?.getExpirable(
                key = getStockProfileCacheKey(),
                typeInfo = ListOf(RepositoryStockProfile::class.java)
            ) as List<RepositoryStockProfile>?
        }

    /**
     * The same key is used for reading and writing, so entries written with the one-hour time to
     * live are the ones read back.
     */
    private fun getStockProfileCacheKey() = CacheKey.StockProfile.getCacheKey()
}
