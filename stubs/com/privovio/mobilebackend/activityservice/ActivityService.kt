// Stand-in for the maker's mobilebackend library: the activity (campaign) service's referral rewards, answered in process from the stand-in server.
package com.privovio.mobilebackend.activityservice

import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import io.reactivex.Completable
import io.reactivex.Single
import standin.StandInServer

/** A referral event (table [ActivityService.EVENTS]): how many invitations it offers. */
data class ReferralEvent(val eventId: String, val inviteTimes: Int)

/** A member who received an event's reward (table [ActivityService.RECEIVED]). */
data class ReferralRewardReceipt(val guid: String, val eventId: String)

class ActivityService {
    /** The invitations event [eventId] offers; error 10001 for an unknown event. */
    fun getReferralTimes(guid: String, token: String, eventId: String): Single<Int> = Single.fromCallable {
        member(guid, token)
        event(eventId).inviteTimes
    }

    /** Gives the member event [eventId]'s reward: error 10001 for an unknown event, 10002 when already received. */
    fun receiveReferralReward(guid: String, token: String, eventId: String): Completable = Completable.fromAction {
        member(guid, token)
        event(eventId)
        val receipts = StandInServer.table<ReferralRewardReceipt>(RECEIVED)
        synchronized(receipts) {
            if (receipts.any { it.guid == guid && it.eventId == eventId }) throw ServerException(10002, "reward already received")
            receipts.add(ReferralRewardReceipt(guid, eventId))
        }
    }

    private fun member(guid: String, token: String) {
        if (StandInServer.table<Member>(LoginHelper.MEMBERS).none { it.guid == guid && it.authToken == token }) throw ServerException(401, "Unauthorized")
    }

    private fun event(eventId: String) =
        StandInServer.table<ReferralEvent>(EVENTS).firstOrNull { it.eventId == eventId } ?: throw ServerException(10001, "no such event")

    companion object {
        const val EVENTS = "referral_events"
        const val RECEIVED = "referral_rewards_received"
    }
}
