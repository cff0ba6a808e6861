/*
 * Maps a realtime view state to its bookmark, as an RxJava mapping function.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import io.reactivex.functions.Function

object BookmarkSelector : Function<RealtimeViewState, RealTimeBookmark> {
    override fun apply(viewState: RealtimeViewState): RealTimeBookmark {
        return viewState.bookmark
    }
}
