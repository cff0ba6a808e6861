package module.usecase.forum.postwhitelist

import io.reactivex.Completable

/**
 * The members allowed to post in the forum without the level it asks of free members.
 */
interface PostWhitelistUseCase {
    /** Adds the signed-in member. */
    fun addToWhitelist(): Completable
}
