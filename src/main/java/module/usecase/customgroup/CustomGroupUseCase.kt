/*
 * Keeps the member's custom groups in a BehaviorProcessor. A refresh pushes the repository's
 * result into it, and getCustomGroups replays the latest value to each new subscriber and passes
 * on later ones. Nothing is emitted before the first successful refresh, and a failed refresh
 * errors only its own Completable.
 */
package module.usecase.customgroup

import io.reactivex.Completable
import io.reactivex.Flowable
import module.repository.customgroup.CustomGroupRepository

/** One of the member's custom stock groups, its stocks in the member's order. */
data class CustomGroup(val groupId: String, val groupName: String, val stockIds: List<String>)

/** The signed-in member's custom stock groups (自選股). */
interface CustomGroupUseCase {
    /** Loads the member's groups from the server; getCustomGroups then emits them. */
    fun refreshCustomGroups(): Completable

    /** The member's groups as last loaded, and again after every refresh. */
    fun getCustomGroups(): Flowable<List<CustomGroup>>
}

class CustomGroupUseCaseImpl(private val repository: CustomGroupRepository) : CustomGroupUseCase {
    private val customGroups = io.reactivex.processors.BehaviorProcessor.create<List<CustomGroup>>()

    override fun refreshCustomGroups(): Completable =
        repository.getCustomGroups().doOnSuccess { customGroups.offer(it) }.ignoreElement()

    /**
     * The processor is reached only through onBackpressureLatest, which requests without limit, so
     * offer never finds a subscriber without demand and does not drop a refresh.
     */
    override fun getCustomGroups(): Flowable<List<CustomGroup>> = customGroups.onBackpressureLatest()
}
