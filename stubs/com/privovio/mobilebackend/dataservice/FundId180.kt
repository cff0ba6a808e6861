// Stand-in for the maker's mobilebackend library: the data service's fund 180 table (a profile of each listed stock).
package com.privovio.mobilebackend.dataservice

import io.reactivex.Single
import standin.StandInServer

/** One row of fund 180 as the server holds it: the stock's last close, change, volume and main-force levels. */
data class FundId180Row(
    val stockId: String,
    val stockName: String,
    val closePrice: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val volume: Long,
    val limitUpOrLimitDown: Boolean = false,
    val oneDayMainForce: Int = 0,
    val fiveDayMainForce: Int = 0,
    val twentyDayMainForce: Int = 0
)

const val FUND_ID_180_TABLE = "fund_id_180"

/** Every row of the table, sorted by stock id; members only (a guid and a token). */
@Suppress("UNUSED_PARAMETER")
fun DataService.getFundId180(guid: String, authToken: String, appId: Int): Single<List<FundId180Row>> =
    Single.fromCallable {
        check(guid.isNotEmpty() && authToken.isNotEmpty()) { "not signed in" }
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).toList().sortedBy { it.stockId }
    }
