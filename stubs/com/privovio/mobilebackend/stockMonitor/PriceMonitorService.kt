// Stand-in for the maker's mobilebackend library: members' price alerts on the monitor service, over the stand-in server's records.
package com.privovio.mobilebackend.stockMonitor

import com.privovio.mobilebackend.chipk.ChipKService
import io.reactivex.Completable
import io.reactivex.Single
import standin.StandInServer

/** StandInServer record (table [PRICE_MONITOR_TABLE]): a member's alert on [commKey] reaching [price] from below ([isAbove]) or above. */
data class PriceMonitorSetting(
    val authToken: String,
    val appId: Int,
    val sn: Long,
    val commKey: String,
    val isAbove: Boolean,
    val price: Double,
    val isActive: Boolean
)

/** [limit]: how many alerts the member may keep, null when unlimited. */
data class PriceMonitorLimitResponse(val limit: Int?)

/** [responseCode] 0: saved; [LIMIT_REACHED]: the member already keeps as many alerts as allowed. */
data class SetPriceMonitorResponse(val responseCode: Int, val setting: PriceMonitorSetting?)

const val PRICE_MONITOR_TABLE = "price_monitor_settings"
const val LIMIT_REACHED = 1

/** Free members may keep this many alerts; paying members any number. */
const val FREE_PRICE_MONITOR_LIMIT = 3

private val priceMonitors get() = StandInServer.table<PriceMonitorSetting>(PRICE_MONITOR_TABLE)

private fun member(authToken: String) = require(authToken.isNotEmpty()) { "unauthorized" }

fun WaveMonitor.getPriceMonitors(authToken: String, appId: Int): Single<List<PriceMonitorSetting>> = Single.fromCallable {
    member(authToken)
    priceMonitors.toList().filter { it.authToken == authToken && it.appId == appId }.sortedBy { it.sn }
}

fun WaveMonitor.getPriceMonitorLimit(guid: String, authToken: String): Single<PriceMonitorLimitResponse> = Single.fromCallable {
    member(authToken)
    PriceMonitorLimitResponse(if (ChipKService.getMemberAuthStatus(guid, authToken).isFree) FREE_PRICE_MONITOR_LIMIT else null)
}

/** Adds an alert ([sn] 0) or changes the member's alert [sn]. */
fun WaveMonitor.setPriceMonitor(guid: String, authToken: String, appId: Int, sn: Long, commKey: String, isAbove: Boolean, price: Double): Single<SetPriceMonitorResponse> =
    getPriceMonitorLimit(guid, authToken).map { (limit) ->
        synchronized(priceMonitors) {
            val old = priceMonitors.firstOrNull { it.authToken == authToken && it.appId == appId && it.sn == sn && sn != 0L }
            val kept = priceMonitors.count { it.authToken == authToken && it.appId == appId }
            if (old == null && limit != null && kept >= limit) {
                SetPriceMonitorResponse(LIMIT_REACHED, null)
            } else {
                val setting = PriceMonitorSetting(authToken, appId, old?.sn ?: ((priceMonitors.maxOfOrNull { it.sn } ?: 0L) + 1), commKey, isAbove, price, true)
                old?.let { priceMonitors.remove(it) }
                priceMonitors.add(setting)
                SetPriceMonitorResponse(0, setting)
            }
        }
    }

fun WaveMonitor.setPriceMonitorActive(authToken: String, appId: Int, sn: Long, isActive: Boolean): Completable = Completable.fromAction {
    member(authToken)
    synchronized(priceMonitors) {
        val old = priceMonitors.first { it.authToken == authToken && it.appId == appId && it.sn == sn }
        priceMonitors[priceMonitors.indexOf(old)] = old.copy(isActive = isActive)
    }
}

fun WaveMonitor.deletePriceMonitor(authToken: String, appId: Int, sn: Long): Completable = Completable.fromAction {
    member(authToken)
    priceMonitors.removeAll { it.authToken == authToken && it.appId == appId && it.sn == sn }
}
