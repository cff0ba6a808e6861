// Stand-in for the maker's mobilebackend library: the trial service, which counts each member's daily uses of a feature on the stand-in server.
package com.privovio.mobilebackend.trialService

import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import standin.StandInServer

/** How many times a day a trial key may be used; a key with no record allows none. */
data class TrialAllowance(val key: String, val timesPerDay: Int)

/** One use of a trial key by a member on a day (yyyyMMdd). */
data class TrialUse(val key: String, val guid: String, val day: String)

class Ret(private val success: Boolean) {
    fun isSuccess() = success
}

class UseTrialResponse(val ret: Ret)

class RemainingTimesResponse(val remainingTimes: Int)

class TrialService {

    /** Spends one of today's uses, if any is left. */
    fun useTrial(key: String, guid: String): Single<UseTrialResponse> = Single.fromCallable {
        synchronized(StandInServer) {
            val left = remaining(key, guid) > 0
            if (left) StandInServer.table<TrialUse>(USES).add(TrialUse(key, guid, today()))
            UseTrialResponse(Ret(left))
        }
    }

    fun getRemainingTimes(key: String, guid: String): Single<RemainingTimesResponse> =
        Single.fromCallable { RemainingTimesResponse(remaining(key, guid)) }

    private fun remaining(key: String, guid: String): Int {
        val allowed = StandInServer.table<TrialAllowance>(ALLOWANCES).lastOrNull { it.key == key }?.timesPerDay ?: 0
        val used = StandInServer.table<TrialUse>(USES).count { it.key == key && it.guid == guid && it.day == today() }
        return maxOf(0, allowed - used)
    }

    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    companion object {
        const val ALLOWANCES = "trial_allowances"
        const val USES = "trial_uses"
    }
}
