/*
 * Holds the member's subscription status in memory. getMemberAuthStatus fetches it with the stored
 * member guid and token and stores the answer, and GetData reads the last stored value without
 * making a request.
 */
package module.chipk.memorycache

import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Single
import module.SharedPreferencesManager

/**
 * The signed-in member's subscription state, asked of the server and kept for the screens that
 * need it at once.
 */
object AuthStatusCache {

    /** Free until the server has answered. */
    @Volatile
    private var data = MemberAuthStatus(0, "")

    fun getInstance() = this

    /** The last answer the server gave. */
    fun GetData(): MemberAuthStatus = data

    /** Asks the server on each subscription and keeps the answer. */
    fun getMemberAuthStatus(): Single<MemberAuthStatus> = Single.fromCallable {
        // The request runs on whichever scheduler subscribes. Only a successful answer replaces
        // the stored one; a thrown error just fails the Single.
        val preferences = SharedPreferencesManager.getInstance()
        ChipKService.getMemberAuthStatus(preferences.memberGuidOrEmpty, preferences.authTokenOrEmpty)
            .also { data = it }
    }
}
