/*
 * Asks the activity service for an event's invitation count, using the member's guid and token.
 */
package module.repository.referraltimes

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.activityservice.ActivityService
import io.reactivex.Single

/** How many invitations a referral event offers. */
class ReferralTimesRepository(private val activityService: ActivityService, private val user: User) {
    /**
     * The event id is sent as its decimal text, so event 7 goes as "7".
     */
    fun getData(eventId: Int): Single<Int> = activityService.getReferralTimes(user.guid, user.authToken, eventId.toString())
}
