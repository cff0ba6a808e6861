/*
 * Records an app visit by running the suspend call inside rxCompletable. getOrThrow turns a failed
 * result into the Completable's error.
 */
package module.repository.appvisit

import com.privovio.backend2.common.service.CommonWeb
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

interface AppVisitRepository {
    fun recordVisit(): Completable
}

class AppVisitRepositoryImpl(private val commonWeb: CommonWeb) : AppVisitRepository {
    override fun recordVisit(): Completable = rxCompletable { commonWeb.recordAppVisit().getOrThrow() }
}
