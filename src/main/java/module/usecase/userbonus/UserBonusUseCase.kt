/*
 * Reads the signed-in member's bonus with their auth token. The request runs on subscription, and
 * getOrThrow turns a failed result into the Single's error.
 */
package module.usecase.userbonus

import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.chipk.internal.User
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** The signed-in member's bonus points (P coins). */
interface UserBonusUseCase {
    fun getBonus(): Single<Int>
}

class UserBonusUseCaseImpl(private val user: User, private val profileWeb: ProfileWeb) : UserBonusUseCase {
    override fun getBonus(): Single<Int> = rxSingle { profileWeb.getBonus(user.authToken).getOrThrow() }
}
