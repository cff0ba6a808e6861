/*
 * RxJava mapping function that returns the group price layout list held by a realtime view state,
 * so a stream can follow just that slice.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.GroupPriceLayoutData

import io.reactivex.functions.Function

object GroupPriceSelector : Function<RealtimeViewState, List<GroupPriceLayoutData>> {
    override fun apply(viewState: RealtimeViewState): List<GroupPriceLayoutData> {
        return viewState.groupPrice
    }
}
