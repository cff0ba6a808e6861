/*
 * Claims a referral event's reward using the member's guid and token. Errors pass through
 * ReceiveReferralRewardErrorMapper, which supplies the Completable to resume with.
 */
package module.repository.receivereferralreward

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.activityservice.ActivityService
import io.reactivex.Completable

/** Receives a referral event's reward for the member. */
class ReceiveReferralRewardRepository(private val activityService: ActivityService, private val user: User) {
    fun receive(eventId: String): Completable =
        activityService.receiveReferralReward(user.guid, user.authToken, eventId)
            .onErrorResumeNext(ReceiveReferralRewardErrorMapper)
}
