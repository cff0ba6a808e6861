/*
 * Turns the tick repository's stream of batches into a running snapshot of each requested stock's
 * latest tick.
 */
package module.usecase.instanttick

import io.reactivex.Flowable
import module.repository.instanttick.InstantTickRepository
import module.repository.instanttick.Tick

/** Live ticks of a list of stocks. */
interface InstantTickUseCase {
    operator fun invoke(stockIds: List<String>): Flowable<List<Tick>>
}

/**
 * Keeps the latest tick of each requested stock and emits them all, in request order, whenever a
 * batch changes one; stocks with no tick yet are left out.
 */
class InstantTickUseCaseImpl(private val repository: InstantTickRepository) : InstantTickUseCase {
    override fun invoke(stockIds: List<String>): Flowable<List<Tick>> {
        // Duplicate ids are removed so that each stock appears at most once in every emission.
        val ids = stockIds.distinct()
        // scan starts from an empty map, and skip(1) drops that seed. With ids A, B, a first batch
        // holding A emits [A], and a later batch holding B emits [A, B]. A batch that leaves the
        // snapshot equal to the last one is swallowed by distinctUntilChanged.
        return repository.getTicks(ids)
            .scan(emptyMap<String, Tick>()) { latest, batch -> latest + batch.associateBy { it.stockId } }
            .skip(1)
            .map { latest -> ids.mapNotNull { latest[it] } }
            .distinctUntilChanged()
    }
}
