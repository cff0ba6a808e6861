/*
 * Records an app visit by returning the repository's Completable unchanged, with no scheduling of
 * its own.
 */
package module.usecase.appvisit

import io.reactivex.Completable
import module.repository.appvisit.AppVisitRepository

interface AppVisitUseCase {
    fun recordVisit(): Completable
}

class AppVisitUseCaseImpl(private val repository: AppVisitRepository) : AppVisitUseCase {
    override fun recordVisit(): Completable = repository.recordVisit()
}
