/*
 * Reads the member's custom groups using the member's guid and auth token.
 */
package module.repository.customgroup

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.chipk.CustomGroupService
import io.reactivex.Single
import module.usecase.customgroup.CustomGroup

class CustomGroupRepositoryImpl(private val user: User) : CustomGroupRepository {
    /**
     * fromCallable runs the blocking call only on subscription, and a thrown exception becomes the
     * Single's error. The stock ids are copied into a List.
     */
    override fun getCustomGroups(): Single<List<CustomGroup>> = Single.fromCallable {
        CustomGroupService.getCustomGroups(user.guid, user.authToken)
            .map { CustomGroup(it.groupId, it.groupName, it.stockIds.toList()) }
    }
}
