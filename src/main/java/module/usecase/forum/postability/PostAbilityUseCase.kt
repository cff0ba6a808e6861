/*
 * Classifies the signed-in member for posting, based on their own forum channel.
 */
package module.usecase.forum.postability

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single

/** Who the member is as a poster: only a member with a bound cellphone may post. */
enum class PostAbilityGroup(val canPost: Boolean) {
    Guest(false),
    NotBoundCellphone(false),
    Member(true)
}

class PostAbilityUseCase(private val oceanWeb: OceanWeb) {
    operator fun invoke(): Single<PostAbilityGroup> = Single.fromCallable {
        val channel = oceanWeb.getMyChannel()
        // No channel means a guest, and a channel without a bound cellphone may not post.
        // fromCallable sets no scheduler, so getMyChannel runs on the subscriber's thread.
        when {
            channel == null -> PostAbilityGroup.Guest
            !channel.cellphoneBound -> PostAbilityGroup.NotBoundCellphone
            else -> PostAbilityGroup.Member
        }
    }
}
