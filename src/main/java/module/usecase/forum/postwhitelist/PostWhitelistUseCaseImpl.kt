/*
 * Marks the current member as whitelisted in a private preferences file.
 */
package module.usecase.forum.postwhitelist

import android.content.Context
import com.privovio.chipk.internal.User
import io.reactivex.Completable

/** Kept on the device per member guid. */
class PostWhitelistUseCaseImpl(context: Context, private val user: User) : PostWhitelistUseCase {

    private val preferences = context.getSharedPreferences("PostWhitelist", Context.MODE_PRIVATE)

    /**
     * The key is the member's guid. apply writes asynchronously, so the Completable finishes once
     * the edit is queued in memory, not once it is on disk.
     */
    override fun addToWhitelist(): Completable = Completable.fromAction {
        preferences.edit().putBoolean(user.guid, true).apply()
    }
}
