/*
 * RxJava mapping function that returns the unexecuted orders list held by a realtime view state,
 * so a stream can follow just that slice.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrder

import io.reactivex.functions.Function

object UnexecutedOrdersSelector :
    Function<RealtimeViewState, List<UnexecutedOrder>> {
    override fun apply(it: RealtimeViewState): List<UnexecutedOrder> {
        return it.unexecutedOrders
    }
}
