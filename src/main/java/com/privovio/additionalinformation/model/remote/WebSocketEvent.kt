/*
 * Models each okhttp WebSocket lifecycle event as a sealed type carrying its socket, so a when
 * over it can be exhaustive, with Closed grouping the two ways a connection ends.
 */
package com.privovio.additionalinformation.model.remote

import okhttp3.Response
import okhttp3.WebSocket

sealed class WebSocketEvent(
    open val webSocket: WebSocket
) {
    data class Open(
        override val webSocket: WebSocket
    ) : WebSocketEvent(webSocket)

    data class Message(
        override val webSocket: WebSocket,
        val data: String
    ) : WebSocketEvent(webSocket)

    /**
     * A single is Closed branch catches both Failure and Complete, since both extend it.
     */
    sealed class Closed(
        webSocket: WebSocket
    ) : WebSocketEvent(webSocket) {
        data class Failure(
            override val webSocket: WebSocket,
            val throwable: Throwable,
            val response: Response?,
            val failedCount: Int
        ) : Closed(webSocket)

        data class Complete(
            override val webSocket: WebSocket,
            val code: Int,
            val reason: String
        ) : Closed(webSocket)
    }
}
