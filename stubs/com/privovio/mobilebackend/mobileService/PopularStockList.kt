// Stand-in for the maker's mobilebackend library: the popular-stock rankings of the mobile service, computed from the stand-in server's trading days and trades.
package com.privovio.mobilebackend.mobileService

import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.mobileService.model.popularstock.PopularStock
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import standin.StandInServer

/** StandInServer record (table [POPULAR_STOCK_NAMES]): a listed stock's name. */
data class StockName(val stockId: String, val name: String)

const val POPULAR_STOCK_NAMES = "stock_names"

/** [type]: 0 gainers, 1 losers, 2 volume, 3 at limit up, 4 at limit down. */
const val POPULAR_TYPE_GROWING = 0
const val POPULAR_TYPE_FALLING = 1
const val POPULAR_TYPE_VOLUME = 2
const val POPULAR_TYPE_LIMIT_UP = 3
const val POPULAR_TYPE_LIMIT_DOWN = 4

/** A long poll: an answer equal to the one last given for the same list is held this long. */
private const val HOLD_SECONDS = 5L
private data class GivenAnswer(val guid: String, val type: Int, val list: List<PopularStock.PopularStockDetail>)

/** The first [size] stocks of ranking [type] over the trading days on the server; [status] is the last status the caller got. */
fun MobileService.getPopularStockList(guid: String, token: String, appId: Int, type: Int, size: Int, status: Int): Single<PopularStock> =
    Single.defer {
        val quotes = StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).toList().map { it.stockId }.distinct()
            .mapNotNull { ChipKService.getStockInstantData(it) }.filter { it.totalQty > 0 }
        val ranked = when (type) {
            POPULAR_TYPE_GROWING -> quotes.filter { it.closePrice > it.refPrice }.sortedByDescending { (it.closePrice - it.refPrice) / it.refPrice }
            POPULAR_TYPE_FALLING -> quotes.filter { it.closePrice < it.refPrice }.sortedBy { (it.closePrice - it.refPrice) / it.refPrice }
            POPULAR_TYPE_VOLUME -> quotes.sortedByDescending { it.totalQty }
            POPULAR_TYPE_LIMIT_UP -> quotes.filter { it.closePrice >= it.limitUp }.sortedByDescending { it.totalQty }
            POPULAR_TYPE_LIMIT_DOWN -> quotes.filter { it.closePrice <= it.limitDown }.sortedByDescending { it.totalQty }
            else -> return@defer Single.just(PopularStock(PopularStock.Status(-1), emptyList()))
        }
        val names = StandInServer.table<StockName>(POPULAR_STOCK_NAMES).toList().associate { it.stockId to it.name }
        val list = ranked.take(size).map { PopularStock.PopularStockDetail(it.commKey, names[it.commKey].orEmpty()) }
        val answer = Single.just(PopularStock(PopularStock.Status(0), list))
        val given = StandInServer.table<GivenAnswer>("popular_stock_answers")
        val same = synchronized(given) {
            val last = given.firstOrNull { it.guid == guid && it.type == type }
            given.remove(last)
            given.add(GivenAnswer(guid, type, list))
            last?.list == list
        }
        if (same) answer.delay(HOLD_SECONDS, TimeUnit.SECONDS) else answer
    }
