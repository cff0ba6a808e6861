// Stand-in for the maker's mobilebackend library: the data service's broker statistics of a stock, summed from the brokers' daily trades on the stand-in server.
package com.privovio.mobilebackend.dataservice

import io.reactivex.Single
import standin.StandInServer

/** One broker's trades of a stock on one day (yyyyMMdd), in lots, as the server holds them. */
data class BrokerDailyTrade(
    val stockId: String,
    val date: String,
    val brokerId: String,
    val brokerName: String,
    val buyLots: Long,
    val sellLots: Long
)

/** A broker the server relates to a stock, e.g. one near the company's seat (地緣券商). */
data class BrokerRelation(val stockId: String, val brokerId: String, val brokerName: String, val relation: String)

/** A broker's lots of a stock summed over the days asked for. */
data class BrokerLots(val brokerId: String, val brokerName: String, val buyLots: Long, val sellLots: Long)

/** A related broker with its lots of the stock on the day asked for. */
data class BrokerRelationLots(val brokerId: String, val brokerName: String, val relation: String, val buyLots: Long, val sellLots: Long)

/**
 * A stock's chips over its last trading days: lots traded, brokers that bought or sold on balance,
 * and the concentration (the 15 largest net buyers' lots less the 15 largest net sellers', in % of
 * the lots traded).
 */
data class ChipStatisticResult(
    val tradeDays: Int,
    val totalLots: Long,
    val buyBrokerCount: Int,
    val sellBrokerCount: Int,
    val concentration: Double
)

const val BROKER_DAILY_TRADES_TABLE = "broker_daily_trades"
const val BROKER_RELATIONS_TABLE = "broker_relations"

private fun checkMember(guid: String, authToken: String) = check(guid.isNotEmpty() && authToken.isNotEmpty()) { "not signed in" }

/** The stock's trades on its last [period] trading days up to [date] (the days the server has trades of it). */
private fun tradesOf(stockId: String, date: String, period: Int): List<BrokerDailyTrade> {
    val trades = StandInServer.table<BrokerDailyTrade>(BROKER_DAILY_TRADES_TABLE).filter { it.stockId == stockId && it.date <= date }
    val days = trades.map { it.date }.distinct().sortedDescending().take(period).toSet()
    return trades.filter { it.date in days }
}

private fun tradesOn(stockId: String, date: String) =
    StandInServer.table<BrokerDailyTrade>(BROKER_DAILY_TRADES_TABLE).filter { it.stockId == stockId && it.date == date }

/** Each broker's summed lots, largest net buyer first. */
private fun List<BrokerDailyTrade>.perBroker(): List<BrokerLots> = groupBy { it.brokerId }
    .map { (brokerId, trades) -> BrokerLots(brokerId, trades.last().brokerName, trades.sumOf { it.buyLots }, trades.sumOf { it.sellLots }) }
    .sortedByDescending { it.buyLots - it.sellLots }

/** Each broker's lots of the stock over its last [period] trading days up to [stockDate]; members only. */
@Suppress("UNUSED_PARAMETER")
fun DataService.getBrokerageTradeStatistic(
    userGuid: String,
    authToken: String,
    appId: Int,
    stockId: String,
    stockDate: String,
    period: Int
): Single<List<BrokerLots>> = Single.fromCallable {
    checkMember(userGuid, authToken)
    tradesOf(stockId, stockDate, period).perBroker()
}

/** The stock's chip statistic over its last [period] trading days up to [tradeDate]; members only. */
@Suppress("UNUSED_PARAMETER")
fun DataService.getChipStatistic(
    guid: String,
    authToken: String,
    appId: Int,
    stockId: String,
    tradeDate: String,
    period: Int
): Single<ChipStatisticResult> = Single.fromCallable {
    checkMember(guid, authToken)
    val trades = tradesOf(stockId, tradeDate, period)
    val nets = trades.perBroker().map { it.buyLots - it.sellLots }
    val totalLots = trades.sumOf { it.buyLots }
    val top = nets.filter { it > 0 }.take(15).sum() + nets.filter { it < 0 }.takeLast(15).sum()
    ChipStatisticResult(
        tradeDays = trades.map { it.date }.distinct().size,
        totalLots = totalLots,
        buyBrokerCount = nets.count { it > 0 },
        sellBrokerCount = nets.count { it < 0 },
        concentration = if (totalLots == 0L) 0.0 else top * 100.0 / totalLots
    )
}

/** The brokers related to the stock, each with its lots of it on [date], largest net buyer first; members only. */
@Suppress("UNUSED_PARAMETER")
fun DataService.getBrokerageRelation(
    userGuid: String,
    authToken: String,
    appId: Int,
    stockId: String,
    date: String
): Single<List<BrokerRelationLots>> = Single.fromCallable {
    checkMember(userGuid, authToken)
    val lots = tradesOn(stockId, date).perBroker().associateBy { it.brokerId }
    StandInServer.table<BrokerRelation>(BROKER_RELATIONS_TABLE).filter { it.stockId == stockId }.map {
        val brokerLots = lots[it.brokerId]
        BrokerRelationLots(it.brokerId, it.brokerName, it.relation, brokerLots?.buyLots ?: 0, brokerLots?.sellLots ?: 0)
    }.sortedByDescending { it.buyLots - it.sellLots }
}

/** Each broker's lots of the stock on [date], largest net buyer first; members only. */
@Suppress("UNUSED_PARAMETER")
fun DataService.getBrokerTradeStock(guid: String, authToken: String, appId: Int, stockId: String, date: String): Single<List<BrokerLots>> =
    Single.fromCallable {
        checkMember(guid, authToken)
        tradesOn(stockId, date).perBroker()
    }
