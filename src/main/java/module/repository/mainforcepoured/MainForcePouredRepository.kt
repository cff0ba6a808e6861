package module.repository.mainforcepoured

import io.reactivex.Single

interface MainForcePouredRepository {

    /**
     * Emits the list once per subscription.
     */
    fun getData(): Single<List<ResponseMainForcePoured>>
}
