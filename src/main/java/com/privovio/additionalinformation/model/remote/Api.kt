/*
 * Tags the kind of request a parameter builds: the socket, per target, multiple, or another query.
 */
package com.privovio.additionalinformation.model.remote

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * The request a parameter is written for.
 */
sealed class Api {
    object WebSocket : Api()

    object Target : Api()

    object Multiple : Api()

    /**
     * Another query is either a plain one or a paged history; fetchHistoryForEach sends History
     * with a null lastBase for the first page.
     */
    sealed class OtherQuery : Api() {
        object Normal : OtherQuery()

        /**
         * [count] rows older than [lastBase]; a null [lastBase] starts from the newest.
         */
        data class History(val lastBase: ChannelEvent.Message.Base?, val count: Int) : OtherQuery()
    }
}
