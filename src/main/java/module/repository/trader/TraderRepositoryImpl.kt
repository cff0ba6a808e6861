/*
 * Serves trader history for a stock by reading the disk cache first and querying the server when
 * the cache cannot satisfy the request. getData links getFromCache to getDataFromServer with
 * switchIfEmpty. The server path parses the JSON, maps it through
 * ResponseTraderToRepositoryMapper, and writes the result back under the same key the cache read
 * uses. Work runs on the io scheduler.
 */
package module.repository.trader

import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.mobilebackend.mobileService.model.ResponseTrader
import com.google.gson.Gson
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle
import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.GenericOf
import module.cache.getExpirable
import module.cache.putExpirable

/**
 * diskCache is nullable; when it is null, every call goes to the server and nothing is stored.
 */
class TraderRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val diskCache: DiskCache?,
    private val gson: Gson,
) : TraderRepository {
    override fun getData(stockId: String, fetchCount: Int): Single<List<RepositoryTrader>> {
        return getFromCache(stockId = stockId, fetchCount = fetchCount)
            .switchIfEmpty(getDataFromServer(stockId = stockId, fetchCount = fetchCount))
            .subscribeOn(Schedulers.io())
    }

    private fun getCacheKey(stockId: String): String {
        return CacheKey.Trader.getCacheKey(stockKey = stockId)
    }

    /**
     * Completes empty rather than with an error when there is no cache, no entry, or too few
     * entries, because fromCallable turns a null result into an empty Maybe.
     */
    fun getFromCache(stockId: String, fetchCount: Int): Maybe<List<RepositoryTrader>> {
        return Maybe.fromCallable {
            diskCache?.getExpirable<List<RepositoryTrader>>(
                key = getCacheKey(stockId = stockId),
                typeInfo = GenericOf(
                    rawType = List::class.java,
                    typeArguments = RepositoryTrader::class.java
                )
            )?.takeIf {
                // A cache hit needs at least fetchCount items. With 30 cached and fetchCount 20,
                // the first 20 are returned; with fetchCount 40, the Maybe is empty and the server
                // is queried.
                it.size >= fetchCount
            }?.take(fetchCount)
        }
    }

    private fun getDataFromServer(
        stockId: String,
        fetchCount: Int
    ): Single<List<RepositoryTrader>> {
        return rxSingle {
            // stockId and fetchCount are inserted into the query string. getOrThrow turns a failed
            // result into an error of the Single, which skips the cache write below.
            val result = realTimeAfterMarketWeb.getDtno(
                14797265L,
                "AssignID=${stockId};DTMode=0;DTRange=$fetchCount;DTOrder=1;MajorTable=M678;MTPeriod=0;",
                "",
                "",
                0L
            ).getOrThrow()
            // The type token keeps the element type, so Gson builds ResponseTrader objects rather
            // than generic maps. The mapped list is then stored whole under the stock's cache key.
            gson.fromJson<List<ResponseTrader>>(
                result.toJsonArrayString(),
                ResponseTraderListTypeToken().type
            )
        }
            .map(ResponseTraderToRepositoryMapper)
            .doOnSuccess { list ->
                diskCache?.putExpirable(
                    key = getCacheKey(stockId),
                    value = list,
                    typeInfo = GenericOf(
                        rawType = List::class.java,
                        typeArguments = RepositoryTrader::class.java
                    )
                )
            }
    }
}
