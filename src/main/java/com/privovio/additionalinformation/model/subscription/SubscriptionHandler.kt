/*
 * The base class holding what every subscription handler shares: the socket provider, the web
 * service, the per-class configurations and data managers, the dispatchers, and the hot streams
 * that events travel through. Output events go through channelEventProcessor and fetched history
 * through historyEventProcessor, both buffered for slow readers. The init block keeps the
 * subscription map in step with the connection: a close marks every channel unsubscribed, and an
 * open sends the subscribe again for each unsubscribed one. Delayed cancels and running streams
 * are tracked in maps keyed by the class or by a class-and-suffix pair, so a repeated call
 * replaces the earlier job or stream.
 */
package com.privovio.additionalinformation.model.subscription

import android.util.Log
import com.privovio.additionalinformation.ext.onEventBackPressureStrategy
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.WebSocketEvent
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The state and streams every subscription handler shares: the socket's events, the events sent to
 * subscribers ([channelEventProcessor]) and the fetched history ([historyEventProcessor]).
 */
abstract class SubscriptionHandler(
    val webSocketProvider: IWebSocketProvider,
    val webImpl: AdditionalInformationRevisitWeb,
    val kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    val eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    val operatorDispatcher: CoroutineDispatcher,
    val ioDispatcher: CoroutineDispatcher
) : SubscriptionHandlerBase {

    /**
     * toSerialized lets events be pushed from several threads, such as the socket callback and the
     * IO scope, while still reaching subscribers one at a time.
     */
    val channelEventProcessor: FlowableProcessor<ChannelEvent> = PublishProcessor.create<ChannelEvent>().toSerialized()

    /**
     * Fetched history arrives here first; createHistoryEvent passes it through the data managers
     * before output.
     */
    val historyEventProcessor: FlowableProcessor<ChannelEvent> = PublishProcessor.create<ChannelEvent>().toSerialized()

    /**
     * A PublishProcessor drops events sent while it has no subscriber, which is why
     * doAfterHasSubscribers waits before work that emits.
     */
    val channelEvent: Flowable<ChannelEvent> = channelEventProcessor.onEventBackPressureStrategy()

    /**
     * The fetched history as it is sent, before any data manager has seen it.
     */
    val historyChannelEvent: Flowable<ChannelEvent> = historyEventProcessor.onEventBackPressureStrategy()

    override val outputFlow: Flowable<ChannelEvent>
        get() = channelEvent

    /**
     * Subscribing opens the socket; when the last subscriber leaves it is closed after a while.
     */
    val webSocketEvent: Flowable<WebSocketEvent>
        get() = webSocketProvider.event

    /**
     * With a SupervisorJob, one failed job does not cancel the others in the scope, such as
     * pending cancels and subscriber waits.
     */
    val ioScope = CoroutineScope(ioDispatcher + SupervisorJob())

    val handlerEventMap = ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>>()

    val historyEventMap = ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>>()

    /**
     * Holds the subscription state of each channel-and-value pair; the init block rewrites it on
     * every close and open.
     */
    val subscribeChannelMap = ConcurrentHashMap<SubscriptionKey, SubscribeChannel>()

    /**
     * The values each live channel is subscribed with.
     */
    val subscribeValuesMap = ConcurrentHashMap<SubscriptionConfiguration.RealTime, Set<String>>()

    internal val liquidationSignalParser = LiquidationSignal.Parser

    /**
     * Pending delayed cancels, keyed by the class or a class-and-suffix pair.
     */
    private val delayJobMap = ConcurrentHashMap<Any, Job>()

    /**
     * Running streams under the same keys; putting a new one disposes the one it replaces.
     */
    private val disposableMap = ConcurrentHashMap<Any, Disposable>()

    init {
        // Subscriptions end with the connection: each is asked for again when a connection opens.
        webSocketProvider.webSocketEvent.subscribe({ event ->
            when (event) {
                is WebSocketEvent.Closed -> subscribeChannelMap.replaceAll { key, channel ->
                    channel.copy(subscribeState = SubscribeState.Unsubscribe(key.value))
                }
                is WebSocketEvent.Open -> subscribeChannelMap.forEach { (key, channel) ->
                    if (channel.subscribeState is SubscribeState.Unsubscribe) {
                        // Writing into a ConcurrentHashMap during its forEach is allowed; the key
                        // stays and only the state changes.
                        subscribeChannelMap[key] = channel.copy(
                            subscribeState = if (webSocketProvider.subscribe(key.subscribeChannel, key.value)) {
                                // The request was sent, so the channel waits for the server's
                                // answer, which brings the provider id.
                                SubscribeState.DoingSubscribe(key.value)
                            } else {
                                // Sending failed, so the channel stays unsubscribed until the next
                                // open.
                                SubscribeState.Unsubscribe(key.value)
                            }
                        )
                    }
                }
                is WebSocketEvent.Message -> Unit
            }
        }, {})
    }

    /**
     * Runs [block] once every processor has a subscriber, so nothing it emits is lost.
     */
    fun doAfterHasSubscribers(vararg processors: FlowableProcessor<*>, block: () -> Unit) {
        // Checked before launching, so when every processor already has a subscriber, block runs
        // at once on the caller's thread.
        if (processors.all { it.hasSubscribers() }) {
            block()
        } else {
            ioScope.launch {
                // Polls every WAIT_SUBSCRIBERS_MILLIS with no time limit, so block runs only once
                // all the processors have subscribers.
                while (!processors.all { it.hasSubscribers() }) delay(WAIT_SUBSCRIBERS_MILLIS)
                block()
            }
        }
    }

    /**
     * Runs [block] after [CANCEL_DELAY_MILLIS] unless [removeAndCancelDelayJob] comes first.
     */
    fun delayOnCancel(kClass: KClass<*>, block: () -> Unit) = delayOnCancelOf(kClass, block)

    /**
     * The same for the subscription of [kClass] whose processing steps give [suffix].
     */
    fun delayOnCancel(kClass: KClass<*>, suffix: String, onUnSubscribeFromUser: () -> Unit) =
        delayOnCancelOf(kClass to suffix, onUnSubscribeFromUser)

    /**
     * put returns the job it replaced, and that job is cancelled, so each key keeps one pending
     * block. For example, two calls for one class one second apart leave a single block, which
     * runs three seconds after the second call.
     */
    private fun delayOnCancelOf(key: Any, block: () -> Unit) {
        delayJobMap.put(key, ioScope.launch {
            delay(CANCEL_DELAY_MILLIS)
            // Clears the entry once the delay has passed, before block runs.
            delayJobMap.remove(key)
            block()
        })?.cancel()
    }

    fun removeAndCancelDelayJob(kClass: KClass<*>, suffix: String? = null) {
        // The key is the class alone when suffix is null, otherwise the class-and-suffix pair,
        // matching the two forms of delayOnCancel.
        delayJobMap.remove(suffix?.let { kClass to it } ?: kClass)?.cancel()
    }

    fun addDisposable(disposable: Disposable, kClass: KClass<*>, suffix: String? = null) {
        // A second disposable for the same key disposes the first, so each key runs one stream at
        // a time.
        disposableMap.put(suffix?.let { kClass to it } ?: kClass, disposable)?.dispose()
    }

    fun containsDisposable(kClass: KClass<*>, suffix: String? = null): Boolean =
        disposableMap.containsKey(suffix?.let { kClass to it } ?: kClass)

    fun removeDisposable(kClass: KClass<*>, suffix: String? = null) {
        // Removes and disposes; nothing happens when no stream is held.
        disposableMap.remove(suffix?.let { kClass to it } ?: kClass)?.dispose()
    }

    fun logOnSubscribe(dataType: String) {
        // DEBUG is internal and off by default.
        if (DEBUG) Log.d(TAG, "onSubscribe: $dataType")
    }

    /**
     * Subscription answers and errors; data goes out through its own stream.
     */
    fun isStatusOutput(event: ChannelEvent): Boolean =
        event is ChannelEvent.Subscription || event is ChannelEvent.Error

    /**
     * The fetched history, each batch passed through its class's data manager, which turns it into
     * output and drops what it already holds.
     */
    fun createHistoryEvent(eventDataManagerMap: Map<KClass<*>, BaseDataManager>): Flowable<ChannelEvent> =
        historyEventProcessor
            .onEventBackPressureStrategy()
            .map { event ->
                val kClass = when (event) {
                    is ChannelEvent.Message.History.RealTime -> event.kClass
                    is ChannelEvent.Message.History.Addition -> event.kClass
                    else -> null
                }
                // Events of other kinds, and events of a class with no data manager, pass through
                // unchanged.
                val manager = kClass?.let { eventDataManagerMap[it] }
                // isLatestData returns whether to keep the event together with the event to send;
                // the filter and map below unpack that pair, and share makes all readers use one
                // subscription to the processor.
                manager?.isLatestData(event as ChannelEvent.Message) ?: (true to event)
            }
            .filter { it.first }
            .map { it.second }
            .share()

    /**
     * DEBUG is read when the flow is built, so turning it on later adds no logging to flows
     * already built, and logFormatter is never called while it is off.
     */
    fun <T> Flowable<T>.channelDebugLog(tag: String, logFormatter: (T) -> String): Flowable<T> =
        if (DEBUG) doOnNext { Log.d(TAG, "$tag: ${logFormatter(it)}") } else this

    /**
     * Empty defaults; subclasses override the callbacks they need.
     */
    override fun onReceiveSubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    ) = Unit

    override fun onReceiveUnsubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    ) = Unit

    override fun onReceiveClose() = Unit

    companion object {
        private const val TAG = "SubscriptionHandler"
        /**
         * Three seconds between a delayOnCancel call and its block running.
         */
        const val CANCEL_DELAY_MILLIS = 3_000L
        /**
         * The poll interval of doAfterHasSubscribers.
         */
        private const val WAIT_SUBSCRIBERS_MILLIS = 10L
        internal var DEBUG = false
    }
}
