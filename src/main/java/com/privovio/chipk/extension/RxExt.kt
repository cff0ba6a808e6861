package com.privovio.chipk.extension

import com.privovio.mobilebackend.mobileService.model.popularstock.PopularStock
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit

/**
 * An error of type [T] ends the stream; any other error retries after [delay]. (Its one caller
 * names only [T], so the receiver is its answer type.)
 */
inline fun <reified T : Throwable> Maybe<PopularStock>.throwOrRetryWithDelay(delay: Long, timeUnit: TimeUnit): Maybe<PopularStock> =
    retryWhen { errors ->
        errors.flatMap { error ->
            if (error is T) Flowable.error<Long>(error) else Flowable.timer(delay, timeUnit)
        }
    }
