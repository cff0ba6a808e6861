/*
 * Loads the full list of listed stocks and funds from the after-market web service and returns it
 * sorted by id. Only rows with both an id and a name are kept. It overrides
 * NoArgumentBaseRepository hooks. Each disk-cache read and write uses one shared key, and a stored
 * list lives for one day.
 */
package module.repository.dtnostocks

import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.GenericOf
import module.cache.getExpirable
import module.cache.putExpirable
import module.repository.NoArgumentBaseRepository
import module.usecase.stocknamemap.StockProperty
import java.util.concurrent.TimeUnit

internal class AllStockListRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson,
    private val diskCache: DiskCache?
) : NoArgumentBaseRepository<List<RepositoryStock>>(), AllStockListRepository {

    override fun getCacheKey(): String {
        return Companion.cacheKey
    }

    // The disk cache always uses the shared companion key, not the passed one
    override fun getCachedData(cacheKey: String): List<RepositoryStock>? {
        // Yields null when diskCache is null.
        return diskCache?.getExpirable<List<RepositoryStock>>(
            key = Companion.cacheKey,
            typeInfo = GenericOf(
                List::class.java,
                RepositoryStock::class.java
            )
        )
    }

    override fun setCachedData(cacheKey: String, data: List<RepositoryStock>) {
        diskCache?.putExpirable(
            key = Companion.cacheKey,
            value = data,
            typeInfo = GenericOf(
                List::class.java,
                RepositoryStock::class.java
            ),
            timeToLive = 1,
            timeUnit = TimeUnit.DAYS
        )
    }

    override fun getDataFromService(): Single<List<RepositoryStock>> {
        // rxSingle runs the suspending getDtno call as a Single, and getOrThrow turns a failed
        // Result into an error on that Single.
        return rxSingle {
            realTimeAfterMarketWeb.getDtno(
                cmdCode = 12192262,
                reqParam = "SPMode=2;DTMode=0;",
                fieldName = "1|所有上市股|A058|上市上櫃='1';2|所有上櫃股|A058|上市上櫃='2';A039-5|指數型股票基金|A040|所屬ID='5';A039-2135|指數投資證券|A040|所屬ID='2135'",
                primaryKey = "",
                limitCount = 0
            ).map { data ->
                gson.fromJson<List<ResponseStock>>(
                    data.toJsonArrayString(),
                    object : TypeToken<List<ResponseStock>>() {}.type
                )
            }.getOrThrow()
        }.map { stocks ->
            stocks.mapNotNull { stock ->
                if (stock.id.isNotBlank() && stock.name.isNotBlank()) {
                    // The property text is mapped through StockProperty.searchType. Sorting by id
                    // is string order, so "1101" precedes "2330".
                    RepositoryStock(
                        stock.id,
                        stock.name,
                        StockProperty.searchType(stock.property)
                    )
                } else {
                    null
                }
            }.sortedBy { it.id }
        }
    }

    companion object {
        /**
         * Built once on first use and shared by all instances, so every instance reads and writes
         * the same cache entry.
         */
        private val cacheKey: String by lazy {
            CacheKey.AllStockList.getCacheKey("")
        }
    }
}
