// Stand-in for the maker's mobilebackend library: the index wave monitor service, over the stand-in server's settings.
package com.privovio.mobilebackend.stockMonitor

import com.privovio.mobilebackend.stockMonitor.parameter.GetMemberMonitorSettingBody
import com.privovio.mobilebackend.stockMonitor.parameter.SetActiveStatusBody
import com.privovio.mobilebackend.stockMonitor.response.GetMemberMonitorSettingResponse
import com.privovio.mobilebackend.stockMonitor.response.Result
import io.reactivex.Single
import standin.StandInServer

/** StandInServer record (table [WaveMonitor.TABLE]): a member's wave alert setting of one product in one app. */
data class WaveMonitorSetting(val authToken: String, val appId: Int, val commKey: String, val sn: Long, val isActive: Boolean)

/**
 * Members' wave (sharp move) alerts of indices and futures. A request without a member's token is
 * refused.
 */
class WaveMonitor {
    private val settings get() = StandInServer.table<WaveMonitorSetting>(TABLE)

    fun getMemberMonitorSetting(body: GetMemberMonitorSettingBody, authToken: String): Single<GetMemberMonitorSettingResponse> =
        Single.fromCallable {
            require(authToken.isNotEmpty()) { "unauthorized" }
            val mine = settings.toList().filter { it.authToken == authToken && it.appId == body.appId && it.commKey in body.commKeys }
            GetMemberMonitorSettingResponse(mine.map { Result(it.commKey, it.sn, it.isActive) })
        }

    fun setActiveStatus(body: SetActiveStatusBody, authToken: String): Single<Result> = Single.fromCallable {
        require(authToken.isNotEmpty()) { "unauthorized" }
        synchronized(settings) {
            val old = settings.firstOrNull { it.authToken == authToken && it.appId == body.appId && it.commKey == body.commKey }
            val setting = WaveMonitorSetting(authToken, body.appId, body.commKey, old?.sn ?: ((settings.maxOfOrNull { it.sn } ?: 0L) + 1), body.isActive)
            old?.let { settings.remove(it) }
            settings.add(setting)
            Result(setting.commKey, setting.sn, setting.isActive)
        }
    }

    companion object {
        const val TABLE = "wave_monitor_settings"
    }
}
