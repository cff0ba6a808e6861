/*
 * Keeps one OkHttp WebSocket open while anyone subscribes to its events, and drives reconnection
 * from the events themselves. The listener pushes each socket callback into a shared
 * PublishProcessor. The subscriber-facing event flow updates state on every event, starts a
 * connection on first subscription, and schedules a delayed close when the last subscriber
 * cancels. After a close it chooses an immediate, delayed or no retry. User actions, let through
 * at most once per 10 s, restart the connection once failure retries are used up; timers run on
 * the Param scheduler and the first connect runs in a coroutine scope that release cancels.
 */
package com.privovio.additionalinformation.model.remote

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.privovio.additionalinformation.ext.onEventBackPressureStrategy
import com.privovio.additionalinformation.ext.toMemoryPosition
import com.privovio.additionalinformation.model.json.JsonParser
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket

class WebSocketProviderImpl(private val param: Param) : IWebSocketProvider {

    /**
     * Fed by the listener through the wiring in init, so events from every socket this provider
     * creates pass through here; hasSubscribers() on it gates connecting and retrying.
     */
    private val eventProcessor: PublishProcessor<WebSocketEvent> = PublishProcessor.create()
    /**
     * Carries user actions to subscribeForResponseToAction, where only their arrival matters, not
     * their content.
     */
    private val actionProcessor: PublishProcessor<UserAction> = PublishProcessor.create()
    /**
     * Replaced by getOperatorScope once cancelled; the SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    private var operatorScope: CoroutineScope = CoroutineScope(param.dispatcher + SupervisorJob())
    @VisibleForTesting
    val actionDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Because of share(), onSubscribe runs when the first subscriber arrives and
     * waitThenDisconnect when the last one cancels. The doOnNext sits before share(), so it runs
     * once per event however many subscribers there are.
     */
    private val _event: Flowable<WebSocketEvent> by lazy {
        eventProcessor
            .doOnSubscribe { onSubscribe() }
            .doOnNext { event ->
                // Assign current state from the event and decide whether to retry
                when (event) {
                    is WebSocketEvent.Open -> {
                        state = IWebSocketProvider.ConnectState.OPEN
                    }
                    is WebSocketEvent.Closed -> {
                        // Example: a Failure with failedCount 5 gives CLOSE_FAILURE_RETRY_FINISHED
                        // and count 3 gives CLOSE_FAILURE. A Complete with a retryable code also
                        // reads as CLOSE_FAILURE.
                        state = when (event) {
                            is WebSocketEvent.Closed.Failure -> {
                                when (isRetryFinished(
                                    event.failedCount
                                )) {
                                    true -> {
                                        IWebSocketProvider.ConnectState.CLOSE_FAILURE_RETRY_FINISHED
                                    }
                                    false -> {
                                        IWebSocketProvider.ConnectState.CLOSE_FAILURE
                                    }
                                }
                            }
                            is WebSocketEvent.Closed.Complete -> {
                                event.retryOrNot(
                                    {
                                        IWebSocketProvider.ConnectState.CLOSE_FAILURE
                                    },
                                    {
                                        IWebSocketProvider.ConnectState.CLOSE_COMPLETE
                                    }
                                )
                            }
                        }

                        // Only the close of the current socket clears it and may retry. A close
                        // from a socket already replaced, or dropped by disconnect(), updates
                        // state but starts nothing.
                        if (event.webSocket == activeWebSocketClient) {
                            activeWebSocketClient = null
                            val isEventCanRetry = isRetryEvent(event)
                            // With no subscribers no retry is made; the next first subscription
                            // connects again through onSubscribe.
                            if (isEventCanRetry && eventProcessor.hasSubscribers()) {
                                when (event) {
                                    is WebSocketEvent.Closed.Failure -> {
                                        determineRetry(event)
                                    }
                                    is WebSocketEvent.Closed.Complete -> {
                                        determineRetry(event)
                                    }
                                }
                            }
                        }
                    }
                    is WebSocketEvent.Message -> {
                        // do nothing
                    }
                }
            }
            .doOnCancel { waitThenDisconnect() }
            .let { debugLogWebSocketEvent(it) }
            .share()
    }
    /**
     * Raw event stream with no side effects: subscribing here neither opens the socket nor updates
     * state.
     */
    private val _webSocketEvent: Flowable<WebSocketEvent> by lazy {
        eventProcessor.toSerialized()
            .onEventBackPressureStrategy()
            .share()
    }
    /**
     * Pending 30 s close timer. Every timer start disposes both this and reconnectDisposable
     * first, so at most one timer is pending.
     */
    @VisibleForTesting
    var disconnectDisposable: Disposable? = null
        private set
    /**
     * Pending reconnect timer, disposed by any later connect, disconnect or release.
     */
    @VisibleForTesting
    var reconnectDisposable: Disposable? = null
        private set

    init {
        // Must happen before any socket is created, because the listener drops events while its
        // processor is null.
        param.webSocketListener.eventProcessor = eventProcessor
        subscribeForResponseToAction()
    }

    @Synchronized
    internal fun getOperatorScope() : CoroutineScope {
        if (!operatorScope.isActive) {
            operatorScope = CoroutineScope(param.dispatcher + SupervisorJob())
        }
        return operatorScope
    }

    override val event: Flowable<WebSocketEvent>
        get() = _event

    override val webSocketEvent: Flowable<WebSocketEvent>
        get() = _webSocketEvent

    private fun subscribeForResponseToAction() {
        // throttleLatest passes the first action at once and then at most the latest one per 10 s
        // window, so a burst of actions causes at most one restart attempt per window.
        actionProcessor
            .toSerialized()
            .onEventBackPressureStrategy()
            .observeOn(param.scheduler)
            .throttleLatest(10, TimeUnit.SECONDS)
            .subscribe({
                checkIfNeedRestartAfterRetryFinished()
            }, {
                // ignore errors
            })
            .addTo(actionDisposable)
    }

    /**
     * Restarts only after retries ran out; in every other state either the retry logic or an open
     * socket already covers it.
     */
    private fun checkIfNeedRestartAfterRetryFinished() {
        if (state == IWebSocketProvider.ConnectState.CLOSE_FAILURE_RETRY_FINISHED
            && eventProcessor.hasSubscribers()
        ) {
            checkAndConnect()
        }
    }

    /**
     * Cancelling the pending close first means a subscriber returning within the 30 s grace keeps
     * the current socket. Example: a client in CONNECTING creates no second socket; a client whose
     * state is not connected gets a new one; a connected client is left alone.
     */
    private fun checkAndConnect() {
        if (DEBUG_EVENT) {
            Log.d(TAG, "checkAndConnect")
        }
        reconnectDisposable?.dispose()
        disconnectDisposable?.dispose()
        when {
            activeWebSocketClient == null -> {
                connect()
            }
            state == IWebSocketProvider.ConnectState.CONNECTING -> {
                return
            }
            !state.isConnected() -> {
                connect()
            }
        }
    }

    private fun connect() {
        if (DEBUG_EVENT) {
            Log.d(TAG, "Connect")
        }
        // Set before newWebSocket, so that an Open or Failure event delivered during or after that
        // call overwrites CONNECTING rather than being overwritten by it.
        state = IWebSocketProvider.ConnectState.CONNECTING
        activeWebSocketClient = param.webSocketFactory.newWebSocket(
            param.request,
            param.webSocketListener)
    }

    private fun reconnect(isImmediate: Boolean = false) {
        if (DEBUG_EVENT) {
            Log.d(TAG, "ReConnect")
        }
        reconnectDisposable?.dispose()
        disconnectDisposable?.dispose()
        // Immediate reconnects still go through checkAndConnect, so they never open a second
        // socket while one is connecting.
        if (isImmediate) {
            checkAndConnect()
        } else {
            reconnectDisposable = Completable.timer(
                RECONNECT_TIME_SPAN,
                TimeUnit.SECONDS,
                param.scheduler)
                .subscribe {
                    checkAndConnect()
                }
        }
    }

    @VisibleForTesting
    internal fun waitThenDisconnect() {
        if (DEBUG_EVENT) {
            Log.d(TAG, "WaitThenDisconnect")
        }
        reconnectDisposable?.dispose()
        disconnectDisposable?.dispose()
        // Closes only after WAIT_CLOSE_TIME_SPAN seconds without a new subscriber, since a new
        // first subscription cancels this timer via checkAndConnect.
        disconnectDisposable = Completable.timer(
                WAIT_CLOSE_TIME_SPAN,
                TimeUnit.SECONDS,
                param.scheduler)
                .subscribe { disconnect() }
    }

    private fun disconnect() {
        if (DEBUG_EVENT) {
            Log.d(TAG, "DisConnect")
        }
        // Clearing the client makes the following Closed event fail the activeWebSocketClient
        // match, so a close asked for here never triggers a retry.
        activeWebSocketClient?.let {
            it.close(WebSocketProtocol.NORMAL_CLOSURE, "")
            state = IWebSocketProvider.ConnectState.CLOSING
            activeWebSocketClient = null
        }
    }

    /**
     * Gives callers the raw processor; anything pushed into it passes through both event streams
     * exactly like listener events.
     */
    override val processor: FlowableProcessor<WebSocketEvent>
        get() = eventProcessor

    override fun setAction(action: UserAction) {
        actionProcessor.onNext(action)
    }

    /**
     * The callback fires while the subscription is still being set up, so the processor may not
     * report the subscriber yet. The delay and re-check wait for it to register before connecting.
     */
    internal fun onSubscribe() {
        getOperatorScope().launch {
            delay(DEFAULT_WAIT_CONSTRUCTING_TIME)
            when {
                eventProcessor.hasSubscribers() -> {
                    checkAndConnect()
                }
                else -> {
                    // Launches again instead of looping, polling every 50 ms until a subscriber
                    // shows up or release cancels the scope.
                    onSubscribe()
                }
            }
        }
    }

    /**
     * Returns whether the socket accepted the request text; nothing is retried or queued.
     */
    override fun subscribe(subscribeChannel: ISubscribeChannel, value: String): Boolean {
        if (DEBUG_EVENT) {
            Log.d(TAG, "subscribe: ${subscribeChannel.dataType}")
        }
        return send(
            Action.SubscribeData(
                subscribeChannel,
                value
            )
        )
    }

    override fun unsubscribe(providerId: Long): Boolean {
        if (DEBUG_EVENT) {
            Log.d(TAG, "unsubscribe: $providerId")
        }
        return send(
            Action.UnsubscribeData(providerId)
        )
    }

    private fun send(action: IAction): Boolean {
        return sendMessage(action.getRequestString(param.jsonParser))
    }

    /**
     * Returns false when no socket is active or the socket refuses the text.
     */
    private fun sendMessage(text: String): Boolean {
        val isSendSuccess = activeWebSocketClient?.send(text) ?: false
        if (DEBUG_EVENT) {
            Log.d(TAG, "isSendSuccess: $isSendSuccess send: $text")
        }
        return isSendSuccess
    }

    /**
     * Example: counts 1 to 4 still count as retrying, while 5 and above mean retries are finished.
     */
    override fun isRetryFinished(failedCount: Int): Boolean {
        return failedCount > RECONNECT_MAXIMUM_COUNT
    }

    /**
     * Every Failure counts as retryable here; determineRetry then limits it by count.
     */
    override fun isRetryEvent(event: WebSocketEvent): Boolean {
        return when (event) {
            is WebSocketEvent.Open,
            is WebSocketEvent.Message -> false
            is WebSocketEvent.Closed.Failure -> true
            is WebSocketEvent.Closed.Complete -> {
                event.retryOrNot({ true }, { false })
            }
        }
    }

    private fun determineRetry(event: WebSocketEvent.Closed.Complete) {
        // Retryable codes reconnect at once; the others leave the socket closed.
        event.retryOrNot({
            reconnect(true)
        }, {

        })
    }

    /**
     * Count 1 reconnects at once, counts 2 to 4 after RECONNECT_TIME_SPAN seconds, and 5 and above
     * not at all, leaving only the action-driven restart.
     */
    private fun determineRetry(event: WebSocketEvent.Closed.Failure) {
        val failedCount = event.failedCount
        when {
            failedCount == RECONNECT_IMMEDIATE -> {
                reconnect(true)
            }
            RECONNECT_ENABLE_RANGE.contains(failedCount) -> {
                reconnect(false)
            }
        }
    }

    /**
     * The same code test feeds both the state mapping and the retry decision, so a close that
     * retries always reads as CLOSE_FAILURE.
     */
    internal fun <T> WebSocketEvent.Closed.Complete.retryOrNot(
        retryBlock: (event: WebSocketEvent.Closed.Complete) -> T,
        notRetryBlock: (event: WebSocketEvent.Closed.Complete) -> T)
    : T {
        return when (code) {
            // Normal closure, going away, unsupported data and policy violation are not retried
            WebSocketProtocol.NORMAL_CLOSURE,
            WebSocketProtocol.END_POINT_UNAVAILABLE,
            WebSocketProtocol.INVALID_MESSAGE_MESSAGE_TYPE,
            WebSocketProtocol.POLICY_VIOLATION -> {
                notRetryBlock(this)
            }
            else -> {
                retryBlock(this)
            }
        }
    }

    /**
     * Timers are disposed first so none fires after release. Cancelling the scope stops
     * onSubscribe polling, and disposing actions stops restarts.
     */
    override fun release() {
        disconnectDisposable?.dispose()
        reconnectDisposable?.dispose()
        getOperatorScope().cancel()
        actionDisposable.dispose()
        // A connected socket and one still CONNECTING are both closed here.
        if (state.isConnected() || state == IWebSocketProvider.ConnectState.CONNECTING) {
            disconnect()
        }
    }

    /**
     * Both flags log every event, DEBUG_EVENT alone logs only open and close events,
     * IS_LOG_MESSAGE_EVENT alone logs only messages, and with neither flag the flow is returned
     * unchanged.
     */
    internal fun debugLogWebSocketEvent(flowable: Flowable<WebSocketEvent>): Flowable<WebSocketEvent> {
        return if (DEBUG_EVENT == true && IS_LOG_MESSAGE_EVENT == true) {
            flowable.doOnNext {
                when (it) {
                    is WebSocketEvent.Message -> {
                        logRealMessage(it)
                    }
                    is WebSocketEvent.Open -> {
                        logStatus(it)
                    }
                    is WebSocketEvent.Closed -> {
                        logStatus(it)
                    }
                }
            }
        } else if (DEBUG_EVENT == true) {
            flowable.doOnNext {
                when (it) {
                    is WebSocketEvent.Open -> {
                        logStatus(it)
                    }
                    is WebSocketEvent.Closed -> {
                        logStatus(it)
                    }
                    else -> Unit
                }
            }
        } else if (IS_LOG_MESSAGE_EVENT == true) {
            flowable.doOnNext {
                when (it) {
                    is WebSocketEvent.Message -> {
                        logRealMessage(it)
                    }
                    else -> Unit
                }
            }
        } else {
            flowable
        }
    }

    /**
     * Each line starts with the socket's toMemoryPosition() text, so events from different sockets
     * can be told apart.
     */
    private fun logStatus(it: WebSocketEvent.Open) {
        Log.d(
            TAG,
            it.webSocket.toMemoryPosition() +
                    " " +
                    "${it.javaClass.simpleName} $it"
        )
    }

    private fun logStatus(it: WebSocketEvent.Closed) {
        Log.d(
            TAG,
            it.webSocket.toMemoryPosition() +
                    " " +
                    "${it.javaClass.simpleName} $it"
        )
    }

    /**
     * Logs the full message payload, unlike the status lines.
     */
    private fun logRealMessage(it: WebSocketEvent.Message) {
        Log.d(
            TAG,
            it.webSocket.toMemoryPosition() +
                    " " +
                    "${it.javaClass.simpleName} event: ${it.data}"
        )
    }

    /**
     * Volatile because it is written on scheduler and coroutine threads and read in event
     * callbacks on the socket's callback thread.
     */
    @set:VisibleForTesting
    @get:VisibleForTesting
    @Volatile
    internal var activeWebSocketClient: WebSocket? = null

    /**
     * Starts as CLOSE_COMPLETE; it becomes CONNECTING only through connect().
     */
    @set:VisibleForTesting
    @get:VisibleForTesting
    @Volatile
    override var state: IWebSocketProvider.ConnectState = IWebSocketProvider.ConnectState.CLOSE_COMPLETE

    /**
     * One instance serves every socket this provider creates, so failedCounter counts consecutive
     * failures across reconnects and only onOpen resets it.
     */
    open class WebSocketListener : okhttp3.WebSocketListener() {
        var eventProcessor: FlowableProcessor<WebSocketEvent>? = null
        val failedCounter = AtomicInteger(0)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            failedCounter.set(0)
            sendEvent(
                WebSocketEvent.Open(
                    webSocket
                )
            )
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            sendEvent(
                WebSocketEvent.Message(
                    webSocket,
                    text
                )
            )
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Example: three failures in a row with no open in between carry counts 1, 2 and 3.
            val count = failedCounter.incrementAndGet()
            sendEvent(
                WebSocketEvent.Closed.Failure(
                    webSocket,
                    t,
                    response,
                    count
                )
            )
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close with the same code and reason so the handshake completes
            // and onClosed follows.
            webSocket.close(code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            sendEvent(
                WebSocketEvent.Closed.Complete(
                    webSocket,
                    code,
                    reason
                )
            )
        }

        /**
         * Events are dropped while eventProcessor is null.
         */
        protected fun sendEvent(webSocketEvent: WebSocketEvent) {
            if (WS_REALTIME_DEBUG) {
                logRealTime(webSocketEvent)
            }
            eventProcessor?.onNext(webSocketEvent)
        }

        private fun logRealTime(webSocketEvent: WebSocketEvent) {
            when (webSocketEvent) {
                is WebSocketEvent.Message -> {
                    Log.d(REALTIME_TAG, webSocketEvent.webSocket.toMemoryPosition() +
                            " " +
                            "${webSocketEvent.javaClass.simpleName} event: ${webSocketEvent.data}"
                    )
                }
                is WebSocketEvent.Open,
                is WebSocketEvent.Closed.Complete,
                is WebSocketEvent.Closed.Failure -> {
                    Log.d(REALTIME_TAG, webSocketEvent.webSocket.toMemoryPosition() +
                            " " +
                            "${webSocketEvent.javaClass.simpleName}"
                    )
                }
            }
        }
    }

    /**
     * Defaults give every provider its own listener, Dispatchers.Default for the first-connect
     * coroutine and the computation scheduler for timers and actions.
     */
    data class Param(
        val webSocketFactory: WebSocket.Factory,
        val request: Request,
        val jsonParser: JsonParser,
        val webSocketListener: WebSocketListener = WebSocketListener(),
        val dispatcher: CoroutineDispatcher = Dispatchers.Default,
        val scheduler: Scheduler = Schedulers.computation()
    )

    companion object {
        const val WEBSOCKET_AUTHORIZATION_KEY = "Authorization"

        /**
         * Failure counts that retry after a delay; together with RECONNECT_IMMEDIATE and
         * RECONNECT_MAXIMUM_COUNT they cover counts 1 to 4.
         */
        val RECONNECT_ENABLE_RANGE = 2..4
        const val RECONNECT_IMMEDIATE = 1
        const val RECONNECT_TIME_SPAN = 10L
        const val RECONNECT_MAXIMUM_COUNT = 4
        const val WAIT_CLOSE_TIME_SPAN = 30L
        /**
         * Milliseconds, as passed to delay in onSubscribe.
         */
        const val DEFAULT_WAIT_CONSTRUCTING_TIME = 50L

        private const val TAG = "WsV2DebugRx"
        private const val REALTIME_TAG = "WsV2RealDebugRx"
        private var DEBUG_EVENT: Boolean = false
        private var WS_REALTIME_DEBUG: Boolean = false
        private var IS_LOG_MESSAGE_EVENT = false
    }
}
