/*
 * Reads the signed-in member's own profile with their auth token and keeps only the nickname and
 * image URL. The request runs on subscription, and a failed result becomes the Single's error.
 */
package module.usecase.userprofile

import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.chipk.internal.User
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** The signed-in member's name and picture. */
data class UserProfile(val nickname: String, val imageUrl: String)

interface UserProfileUseCase {
    fun getUserProfile(): Single<UserProfile>
}

class UserProfileUseCaseImpl(private val user: User, private val profileWeb: ProfileWeb) : UserProfileUseCase {
    override fun getUserProfile(): Single<UserProfile> = rxSingle {
        profileWeb.getSelfProfile(user.authToken).getOrThrow().let { UserProfile(it.nickname, it.imageUrl) }
    }
}
