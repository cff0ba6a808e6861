// Stand-in for the maker's mobilebackend library: the chip service, answering from the stand-in server's records.
package com.privovio.mobilebackend.chipk

import com.privovio.mobilebackend.chipk.variable.BookLevel
import com.privovio.mobilebackend.chipk.variable.GroupedPriceVolumeData
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import com.privovio.mobilebackend.chipk.variable.QuoteData
import com.privovio.mobilebackend.chipk.variable.ResponseStockInstantData
import com.privovio.mobilebackend.chipk.variable.BargainChipPageResponse
import com.privovio.mobilebackend.chipk.variable.ChipkPickConditionInfo
import com.privovio.mobilebackend.chipk.variable.RealtimeChipConditionData
import com.privovio.mobilebackend.chipk.variable.RecommendStock
import com.privovio.mobilebackend.generalTools.ServerException
import java.io.IOException
import java.security.cert.CertificateException
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONException
import standin.StandInServer

/** A member's subscription on the stand-in server; only a test's own record makes a member paid. */
data class MemberAuthRecord(val guid: String, val authType: Int, val authExpTime: String)

/** StandInServer record (table [ChipKService.STOCK_DAYS]): a stock's reference price and limits for the trading day. */
data class StockDay(val stockId: String, val refPrice: Double, val limitUp: Double, val limitDown: Double)

/** StandInServer record (table [ChipKService.TRADES]): one trade; [time] in seconds since the epoch, [lots] traded. */
data class StockTrade(val stockId: String, val time: Long, val price: Double, val lots: Long, val bid: Double, val ask: Double)

/** StandInServer record (table [ChipKService.ORDERS]): lots a buyer ([buy]) or seller waits to trade at [price] (0 for the market price). */
data class StockOrder(val stockId: String, val buy: Boolean, val price: Double, val lots: Long)

/** StandInServer record (table [ChipKService.PICK_STRATEGIES]): a member's own pick strategy, or an official one of a page when [guid] is empty. */
data class PickStrategy(val guid: String, val page: Int, val groupTitle: String, val conditions: List<String>, val stocks: List<RecommendStock>)

/** StandInServer record (table [ChipKService.BARGAIN_CHIP_PAGES]): the pick-stock page suggested to a member, or to everyone when [guid] is empty. */
data class BargainChipPage(val guid: String, val pageIndex: Int)

object ChipKService {
    const val PICK_STRATEGIES = "pick_strategies"
    const val BARGAIN_CHIP_PAGES = "bargain_chip_pages"
    const val REALTIME_CHIP_CONDITIONS = "realtime_chip_conditions"
    const val MEMBER_AUTH_TABLE = "member_auth"
    const val STOCK_DAYS = "stock_days"
    const val TRADES = "stock_trades"
    const val ORDERS = "stock_orders"
    const val LARGE_TRADE_LOTS = 50L

    /**
     * The stock's quote computed from its trades on the server, with its book (the five best prices
     * each side waits at: market orders first, then the highest bids and the lowest asks); null when
     * the server has no trading day for it.
     */
    @JvmStatic
    fun getStockInstantData(stockId: String): ResponseStockInstantData? {
        val day = StandInServer.table<StockDay>(STOCK_DAYS).toList().lastOrNull { it.stockId == stockId } ?: return null
        val trades = StandInServer.table<StockTrade>(TRADES).toList().filter { it.stockId == stockId }.sortedBy { it.time }
        val total = trades.sumOf { it.lots }
        var running = 0L
        val quotes = trades.map { running += it.lots; QuoteData(it.time, it.price, it.lots, running, it.bid, it.ask) }.reversed()
        val groups = trades.groupBy { it.price }.map { (price, atPrice) ->
            GroupedPriceVolumeData(atPrice.filter { it.price <= it.bid }.sumOf { it.lots }, atPrice.filter { it.price >= it.ask }.sumOf { it.lots }, price, atPrice.sumOf { it.lots })
        }.sortedByDescending { it.price }
        fun book(buy: Boolean) = StandInServer.table<StockOrder>(ORDERS).toList().filter { it.stockId == stockId && it.buy == buy }
            .groupBy { it.price }.map { (price, orders) -> BookLevel(price, orders.sumOf { it.lots }) }
            .sortedBy { if (it.price == 0.0) Double.NEGATIVE_INFINITY else if (buy) -it.price else it.price }.take(5)
        return ResponseStockInstantData(
            commKey = stockId,
            refPrice = day.refPrice,
            limitUp = day.limitUp,
            limitDown = day.limitDown,
            openPrice = trades.firstOrNull()?.price ?: Double.NaN,
            highPrice = trades.maxOfOrNull { it.price } ?: Double.NaN,
            lowPrice = trades.minOfOrNull { it.price } ?: Double.NaN,
            closePrice = trades.lastOrNull()?.price ?: Double.NaN,
            averagePrice = if (total > 0) trades.sumOf { it.price * it.lots } / total else Double.NaN,
            totalQty = total,
            largeQty = trades.filter { it.lots >= LARGE_TRADE_LOTS }.sumOf { it.lots },
            smallQty = trades.filter { it.lots < LARGE_TRADE_LOTS }.sumOf { it.lots },
            tickTime = trades.lastOrNull()?.time ?: 0L,
            quoteData = quotes,
            groupedPriceVolumeData = groups,
            bids = book(buy = true),
            asks = book(buy = false)
        )
    }

    /**
     * How many traded stocks closed in each band of change against their reference price, from
     * limit up down to limit down (the server's 9 bands: limit up, >5%, 2~5%, 0~2%, flat, -2~0%,
     * -5~-2%, <-5%, limit down).
     */
    @JvmStatic
    fun getQuoteDistribution(): IntArray {
        val counts = IntArray(9)
        StandInServer.table<StockDay>(STOCK_DAYS).toList().map { it.stockId }.distinct()
            .mapNotNull { getStockInstantData(it) }.filter { it.totalQty > 0 }.forEach {
                val change = (it.closePrice - it.refPrice) / it.refPrice * 100
                counts[when {
                    it.closePrice >= it.limitUp -> 0
                    change > 5 -> 1
                    change > 2 -> 2
                    change > 0 -> 3
                    change == 0.0 -> 4
                    it.closePrice <= it.limitDown -> 8
                    change >= -2 -> 5
                    change >= -5 -> 6
                    else -> 7
                }]++
            }
        return counts
    }

    /** A member with no record on the server is a free member. */
    @JvmStatic
    fun getMemberAuthStatus(guid: String, authToken: String): MemberAuthStatus {
        val record = StandInServer.table<MemberAuthRecord>(MEMBER_AUTH_TABLE)
            .lastOrNull { it.guid == guid && guid.isNotEmpty() && authToken.isNotEmpty() }
        return MemberAuthStatus(record?.authType ?: 0, record?.authExpTime.orEmpty())
    }

    /** The member's own pick strategies, in the order saved. */
    @JvmStatic
    @Throws(ServerException::class)
    fun getChipkPickCondition(guid: String, authToken: String): ArrayList<ChipkPickConditionInfo> {
        if (guid.isEmpty() || authToken.isEmpty()) throw ServerException("not signed in")
        return StandInServer.table<PickStrategy>(PICK_STRATEGIES).toList().filter { it.guid == guid }
            .mapTo(ArrayList()) { ChipkPickConditionInfo(it.groupTitle, ArrayList(it.conditions)) }
    }

    /** The stocks of the [index]th strategy of [page]: the member's own and the official ones of that page. */
    @JvmStatic
    @Throws(ServerException::class)
    fun getRecommendStock(guid: String, authToken: String, page: Int, index: Int): ArrayList<RecommendStock> {
        val strategies = StandInServer.table<PickStrategy>(PICK_STRATEGIES).toList()
            .filter { it.page == page && (it.guid.isEmpty() || it.guid == guid && authToken.isNotEmpty()) }
        return ArrayList(strategies.getOrNull(index)?.stocks ?: throw ServerException("no strategy $index of page $page"))
    }

    /** The page suggested to the member, else the one suggested to everyone. */
    @JvmStatic
    @Throws(IOException::class, JSONException::class, CertificateException::class, ServerException::class)
    fun getBargainChipPage(appId: Int, server: String?, guid: String?, authToken: String?): BargainChipPageResponse {
        val pages = StandInServer.table<BargainChipPage>(BARGAIN_CHIP_PAGES).toList()
        val page = pages.lastOrNull { !guid.isNullOrEmpty() && it.guid == guid && !authToken.isNullOrEmpty() }
            ?: pages.lastOrNull { it.guid.isEmpty() } ?: throw ServerException("no page")
        return BargainChipPageResponse().apply { pageIndex = page.pageIndex }
    }

    /** Today's (Taipei) stocks that met realtime and chip conditions, oldest first. */
    @JvmStatic
    fun getRealtimeChipConditions(guid: String, authToken: String): List<RealtimeChipConditionData> {
        val today = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei")).apply {
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis / 1000
        return StandInServer.table<RealtimeChipConditionData>(REALTIME_CHIP_CONDITIONS).toList()
            .filter { it.timeInSeconds >= today }.sortedBy { it.timeInSeconds }
    }
}
