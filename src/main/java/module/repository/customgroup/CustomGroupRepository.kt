/*
 * Declares a one-shot read of the member's custom stock groups as a Single.
 */
package module.repository.customgroup

import io.reactivex.Single
import module.usecase.customgroup.CustomGroup

/** The member's custom stock groups on the server. */
interface CustomGroupRepository {
    fun getCustomGroups(): Single<List<CustomGroup>>
}
