/*
 * Decides whether to invite the member to rate the app and records their answer. A BehaviorSubject
 * holds the do-not-remind flag, seeded from private preferences, and isNeedTrigger combines it
 * with the invite switch passed in and the sign-in state. setDoNotRemindUser writes the flag and
 * pushes true, so every subscriber turns false.
 */
package module.usecase.rating

import android.content.Context
import com.privovio.chipk.internal.User
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Where the invitation to rate the app was triggered, as logged. */
enum class TriggerFrom(val logParam: String) {
    ImportInventory("匯入庫存"),
    Follow("追蹤")
}

interface AppRatingUseCase {
    /** Whether the member should be invited to rate the app now. */
    val isNeedTrigger: Observable<Boolean>

    /** The member answered the invitation (rated or not): don't ask again. */
    fun setDoNotRemindUser(goRating: Boolean)
}

/**
 * Invites signed-in members while Remote Config's inviteStoreRating is on, until they answer.
 */
class AppRatingUseCaseImpl(
    private val isInviteStoreRating: Boolean,
    context: Context,
    private val user: User
) : AppRatingUseCase {
    private val preferences = context.getSharedPreferences("app_rating", Context.MODE_PRIVATE)
    private val doNotRemind = BehaviorSubject.createDefault(preferences.getBoolean(KEY_DO_NOT_REMIND, false))

    /**
     * user.guid is read each time the flag emits, which happens on subscription and after an
     * answer.
     */
    override val isNeedTrigger: Observable<Boolean> =
        doNotRemind.map { !it && isInviteStoreRating && user.guid.isNotEmpty() }

    override fun setDoNotRemindUser(goRating: Boolean) {
        // apply writes in the background, and went_rating keeps whether the member chose to rate.
        preferences.edit().putBoolean(KEY_DO_NOT_REMIND, true).putBoolean(KEY_WENT_RATING, goRating).apply()
        doNotRemind.onNext(true)
    }

    private companion object {
        const val KEY_DO_NOT_REMIND = "do_not_remind"
        const val KEY_WENT_RATING = "went_rating"
    }
}
