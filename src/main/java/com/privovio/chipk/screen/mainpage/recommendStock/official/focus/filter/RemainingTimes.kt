/*
 * Resolves how many focus views a member has left from the cached auth status. A free member gets
 * the trial service's count under the official realtime key; any other member gets Int.MAX_VALUE,
 * which stands for no limit.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter

import com.privovio.mobilebackend.trialService.TrialService
import io.reactivex.Single
import module.chipk.memorycache.AuthStatusCache
import org.koin.core.context.KoinContextHandler

/** The trial service's key for views of the official realtime picks (選股官方即時查看次數). */
private const val OFFICIAL_REALTIME_TRIAL_KEY = "official_realtime"

/**
 * How many more focus events the member may open today: no limit for a paying member, else what
 * the trial service has left.
 */
fun getRemainingTimes(guid: String): Single<Int> =
    AuthStatusCache.getMemberAuthStatus().flatMap { status ->
        if (status.isFree()) {
            // The service is taken from the global Koin context at call time, so Koin must already
            // be started.
            KoinContextHandler.get().get<TrialService>()
                .getRemainingTimes(OFFICIAL_REALTIME_TRIAL_KEY, guid)
                .map { it.remainingTimes }
        } else {
            Single.just(Int.MAX_VALUE)
        }
    }
