// Stand-in for the maker's stock trade status feature: computes a stock's states from the stand-in server's listings and notices.
package com.privovio.feature.stocktradestatus.usecase

import com.privovio.feature.stocktradestatus.model.State
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import standin.StandInServer

/** StandInServer record (table [StockStatusUseCase.LISTINGS]): a stock's market and day-trading rule. */
data class Listing(val stockId: String, val market: State.Market, val dayTrading: State.DayTrading)

/** StandInServer record (table [StockStatusUseCase.NOTICES]): an attention or disposition notice, in force from [startDate] to [endDate] (yyyy-MM-dd) inclusive. */
data class Notice(val stockId: String, val disposition: Boolean, val startDate: String, val endDate: String)

class StockStatusUseCase {

    /** The stock's states on [date] (yyyy-MM-dd, Taipei): its listing's market and day-trading rule, then each kind of notice in force. */
    suspend fun getStates(stockId: String, date: String = today()): List<State> {
        val listing = StandInServer.table<Listing>(LISTINGS).toList().lastOrNull { it.stockId == stockId }
        val notices = StandInServer.table<Notice>(NOTICES).toList()
            .filter { it.stockId == stockId && date >= it.startDate && date <= it.endDate }
            .map { if (it.disposition) State.Disposition else State.Attention }
        return listOfNotNull(listing?.market, listing?.dayTrading) + notices.distinct()
    }

    private fun today(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Taipei") }.format(Date())

    companion object {
        const val LISTINGS = "stock_listings"
        const val NOTICES = "stock_notices"
    }
}
