/*
 * Loads one data set cache-first. On a cache miss, concurrent callers join a single shared service
 * request, and its result is written back to the cache.
 */
package module.repository

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * A repository of one data set: read from the cache first, otherwise from the service, whose
 * answer is cached; callers that come while a request runs share it.
 */
abstract class NoArgumentBaseRepository<T : Any> {

    abstract fun getCacheKey(): String

    abstract fun getCachedData(cacheKey: String): T?

    abstract fun setCachedData(cacheKey: String, data: T)

    abstract fun getDataFromService(): Single<T>

    private var runningRequest: Single<T>? = null

    fun getData(): Single<T> = Maybe.fromCallable<T> { getCachedData(getCacheKey()) }
        .switchIfEmpty(Single.defer { sharedRequest() })

    /**
     * Runs under the same lock as the doFinally reset. cache() replays the one result to every
     * joined subscriber, and the field is cleared once the request ends, so the next miss starts
     * fresh.
     */
    @Synchronized
    private fun sharedRequest(): Single<T> = runningRequest ?: getDataFromService()
        .doOnSuccess { setCachedData(getCacheKey(), it) }
        .doFinally { synchronized(this) { runningRequest = null } }
        .cache()
        .also { runningRequest = it }
}
