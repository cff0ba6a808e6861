/*
 * RxJava mapping function that picks the deal statistic out of each realtime view state, returned
 * unchanged.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import io.reactivex.functions.Function

object DealStatisticSelector : Function<RealtimeViewState, RealtimeViewState.DealStatistic> {
    override fun apply(viewState: RealtimeViewState): RealtimeViewState.DealStatistic {
        return viewState.dealStatistic
    }

}
