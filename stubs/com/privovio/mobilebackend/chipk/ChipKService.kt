// Stand-in for the maker's mobilebackend library: the chip service, answering from the stand-in server's records.
package com.privovio.mobilebackend.chipk

import com.privovio.mobilebackend.chipk.variable.GroupedPriceVolumeData
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import com.privovio.mobilebackend.chipk.variable.QuoteData
import com.privovio.mobilebackend.chipk.variable.ResponseStockInstantData
import standin.StandInServer

/** A member's subscription on the stand-in server; only a test's own record makes a member paid. */
data class MemberAuthRecord(val guid: String, val authType: Int, val authExpTime: String)

/** StandInServer record (table [ChipKService.STOCK_DAYS]): a stock's reference price and limits for the trading day. */
data class StockDay(val stockId: String, val refPrice: Double, val limitUp: Double, val limitDown: Double)

/** StandInServer record (table [ChipKService.TRADES]): one trade; [time] in seconds since the epoch, [lots] traded. */
data class StockTrade(val stockId: String, val time: Long, val price: Double, val lots: Long, val bid: Double, val ask: Double)

object ChipKService {
    const val MEMBER_AUTH_TABLE = "member_auth"
    const val STOCK_DAYS = "stock_days"
    const val TRADES = "stock_trades"
    const val LARGE_TRADE_LOTS = 50L

    /** The stock's quote computed from its trades on the server; null when the server has no trading day for it. */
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
            groupedPriceVolumeData = groups
        )
    }

    /** A member with no record on the server is a free member. */
    @JvmStatic
    fun getMemberAuthStatus(guid: String, authToken: String): MemberAuthStatus {
        val record = StandInServer.table<MemberAuthRecord>(MEMBER_AUTH_TABLE)
            .lastOrNull { it.guid == guid && guid.isNotEmpty() && authToken.isNotEmpty() }
        return MemberAuthStatus(record?.authType ?: 0, record?.authExpTime.orEmpty())
    }
}
