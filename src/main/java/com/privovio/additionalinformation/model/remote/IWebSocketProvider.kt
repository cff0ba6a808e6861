package com.privovio.additionalinformation.model.remote

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor

/**
 * This component is responsible for connecting and maintaining the WebSocket.
 *
 * @property webSocketEvent : let the outside world monitor the information of [WebSocketEvent]
 * @property state : The current connection status of the WebSocket
 */
interface IWebSocketProvider {
    /**
     * Only OPEN counts as connected; every other state, including CONNECTING, reports false.
     */
    enum class ConnectState {
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSE_FAILURE,

        /**
         * no more retry connect the websocket.
         */
        CLOSE_FAILURE_RETRY_FINISHED,
        CLOSE_COMPLETE;

        fun isConnected(): Boolean {
            // Exhaustive when without else, so adding a state forces a decision here.
            return when (this) {
                OPEN -> true
                CONNECTING -> false
                CLOSING -> false
                CLOSE_FAILURE -> false
                CLOSE_FAILURE_RETRY_FINISHED -> false
                CLOSE_COMPLETE -> false
            }
        }
    }

    val processor: FlowableProcessor<WebSocketEvent>
    var state: ConnectState

    val event: Flowable<WebSocketEvent>

    val webSocketEvent: Flowable<WebSocketEvent>

    fun release()

    fun subscribe(
        subscribeChannel: ISubscribeChannel,
        value: String = ""
    ): Boolean

    fun unsubscribe(providerId: Long): Boolean

    fun setAction(action: UserAction)

    /**
     * Decides from the number of failed attempts whether to stop retrying.
     */
    fun isRetryFinished(failedCount: Int): Boolean

    fun isRetryEvent(event: WebSocketEvent): Boolean
}
