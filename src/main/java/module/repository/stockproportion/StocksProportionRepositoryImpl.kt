/*
 * Serves stock market weight entries from the disk cache and rebuilds them from two remote queries
 * when the cache marks them expired. getData reads the cached list and its expired flag on the IO
 * scheduler, and an expired or absent entry routes to getDataFromServer. That method zips the
 * proportion list with the YesterdayTWA00Response record and scales each proportion by that
 * record's deal price. It then stores the result under the PROPORTION_UPDATE_TIMES rule. Both
 * remote calls are suspend calls wrapped as Singles, so a failure in either fails the whole zip
 * and nothing is cached.
 */
package module.repository.stockproportion

import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.extension.toDoubleOrNaN
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.rx2.rxSingle

import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.GenericOf
import module.cache.SpecificCacheUpdateTimeParam
import module.cache.getSpecificTime
import module.cache.putSpecificTime
import module.repository.stockproportion.data.RepositoryStockProportion
import module.repository.stockproportion.data.StockProportionResponse
import module.repository.stockproportion.data.YesterdayTWA00Response

internal class StocksProportionRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson,
    private val diskCache: DiskCache?
) : StocksProportionRepository {
    /**
     * The same key is used for the read in getData and the write in getDataFromServer, so both
     * address one entry.
     */
    private val cacheKey = CacheKey.StockMarketProportion.getCacheKey()

    /**
     * get stock market weight data
     * first get data from cache if [SpecificCacheUpdateTimeParam.PROPORTION_UPDATE_TIMES] is updated
     * else request data from backend and cache it if is success
     */
    override fun getData(): Single<List<RepositoryStockProportion>> =
        Single.fromCallable {
            // With no diskCache the safe call makes responsePair null.
            val responsePair = diskCache
                ?.getSpecificTime<List<RepositoryStockProportion>>(
                    key = cacheKey,
                    valueParameterizedTypes = GenericOf(List::class.java, RepositoryStockProportion::class.java)
                )
            // A null pair is treated as an empty, expired list so the server path runs; with
            // diskCache null, every call goes to the server.
            responsePair
                ?: (emptyList<RepositoryStockProportion>() to true)
        }.subscribeOn(Schedulers.io())
            .flatMap { (data, expired) ->
                if (expired) {
                    // Only this branch writes the cache, through doOnSuccess in getDataFromServer.
                    getDataFromServer()
                } else {
                    // Cached data is returned as it is, even when it is an empty list.
                    Single.just(data)
                }
            }

    /**
     * stockProportion will get from [RealTimeAfterMarketWeb] getDtno
     * yesterdayTWA00 will get from [RealTimeAfterMarketWeb] getDtno
     */
    private fun getDataFromServer(): Single<List<RepositoryStockProportion>> =
        Single.zip(
            getStockProportionData(),
            getTWA00Index(),
            BiFunction { stocksProportion, yesterdayTWA00 ->
                val dealPrice = yesterdayTWA00.dealPrice?.toDoubleOrNull()
                    ?: throw NullPointerException("TWA00 dealPrice cannot be null")
                // Example: marketProportion "2.5" with deal price 17000 gives (2.5 / 100) * 17000
                // = 425. An unparsable proportion yields NaN rather than failing, whereas a
                // missing or unparsable deal price throws and fails the Single.
                stocksProportion.map { response ->
                    RepositoryStockProportion(
                        stockId = response.stockId ?: "",
                        stockName = response.stockName ?: "",
                        proportionMultiplyMarketPrice = (response.marketProportion.toDoubleOrNaN() / 100) * dealPrice
                    )
                }
            }
        ).doOnSuccess { data ->
            diskCache?.putSpecificTime(
                key = cacheKey,
                value = data,
                valueParameterizedTypes = GenericOf(
                    List::class.java,
                    RepositoryStockProportion::class.java
                ),
                updateTimes = SpecificCacheUpdateTimeParam.PROPORTION_UPDATE_TIMES
            )
        }

    /**
     * get stock proportion data from [RealTimeAfterMarketWeb] getDtno
     */
    private fun getStockProportionData(): Single<List<StockProportionResponse>> =
        rxSingle {
            // getOrThrow turns a failed result into an exception, which rxSingle delivers as the
            // Single's error.
            realTimeAfterMarketWeb.getDtno(
                cmdCode = 13719248L,
                reqParam = "SPMode=1;DTMode=0;",
                fieldName = "",
                primaryKey = "",
                limitCount = 0L
            )
                .getOrThrow()
                .let { jsonArray ->
                    val result = gson.fromJson<List<StockProportionResponse>>(
                        jsonArray.toJsonArrayString(),
                        object : TypeToken<List<StockProportionResponse>>() {}.type
                    )
                    // The parsed list goes out unfiltered; null stockId or stockName values are
                    // replaced with empty strings later, in the zip.
                    result
                }
        }

    /**
     * get yesterdayTWA00 data from [RealTimeAfterMarketWeb] getDtno
     */
    private fun getTWA00Index(): Single<YesterdayTWA00Response> =
        rxSingle {
            // This query is parsed as a list like the proportion query, but only one record is
            // kept.
            realTimeAfterMarketWeb.getDtno(
                cmdCode = 14620892L,
                reqParam = "SPMode=1;HideDTField=0;DTMode=0;",
                fieldName = "",
                primaryKey = "",
                limitCount = 0L
            )
                .getOrThrow()
                .let { jsonArray ->
                    val result = gson.fromJson<List<YesterdayTWA00Response>>(
                        jsonArray.toJsonArrayString(),
                        object : TypeToken<List<YesterdayTWA00Response>>() {}.type
                    )
                    // Only the first element is used, so an empty array makes first() throw
                    // NoSuchElementException, which fails the zip and skips the cache write.
                    result
                }
                .first()
        }
}
