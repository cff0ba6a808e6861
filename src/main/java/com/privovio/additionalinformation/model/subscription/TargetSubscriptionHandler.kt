/*
 * Builds per-class streams of real-time events over one shared websocket feed, keeps each class's
 * subscription state, and merges the streams for callers of getChannel. For each class with a
 * RealTime configuration, getChannel reaches getHandlerEvent, which shares one stream per
 * EventFlowKey in handlerEventMap. When that stream first gets a subscriber,
 * handlerEventResubscribe merges the status, real-time and history streams into
 * channelEventProcessor. The status stream turns Success and Failed replies into states in
 * subscribeChannelMap and starts a history fetch, from local cache or remote, whose rows go to
 * historyEventProcessor. Cancelling the status stream unsubscribes from the socket and clears
 * every map entry for that configuration.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.ext.toChannelEvent
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionDao
import com.privovio.additionalinformation.model.local.CacheStrategy
import com.privovio.additionalinformation.model.local.StrategyDao
import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.WebSocketEvent
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CalendarUtil
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @property operatorDispatcher : The dispatcher used for operation work. Such as: onSubscribe, getEvent...
 * @property ioDispatcher : The dispatcher used for IO work. Such as: insert DB, update DB...
 */
abstract class TargetSubscriptionHandler(
    webSocketProvider: IWebSocketProvider,
    webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao,
    additionDao: AdditionDao,
    private val managerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>,
    internal val jsonParser: JsonParser,
    operatorDispatcher: CoroutineDispatcher = Dispatchers.Default,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CacheHandler(
    webSocketProvider,
    webImpl,
    kClassToConfigurationMap,
    eventDataManagerMap,
    strategyDao,
    additionDao,
    operatorDispatcher,
    ioDispatcher
) {
    /**
     * Holds one shared real-time Flowable per EventFlowKey, so repeated getRealTimeChannelEvent
     * calls reuse a single upstream chain; only the status stream's cancel handler removes
     * entries.
     */
    private val realTimeChannelEventMap by lazy {
        ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent.Message>>()
    }

    /**
     * Holds one shared status Flowable per EventFlowKey, built by getStatusChannelEvent and
     * removed again in that stream's own cancel handler.
     */
    private val statusChannelEventMap by lazy {
        ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>>()
    }

    /**
     * Built once, on first use, from eventDataManagerMap; getHistoryChannelEvent then derives a
     * filtered, shared view of it for each configuration.
     */
    private val historyEvent by lazy {
        createHistoryEvent(
            eventDataManagerMap
        )
    }

    /**
     * Decides whether a ChannelEvent belongs to a RealTime param; isEventBelongsTo and the
     * Subscription branch of getHandlerEvent both use this one instance.
     */
    private val redirectionHandler by lazy {
        RedirectionHandler()
    }

    /**
     * Returns one stream per class in the order of klass; params is read in parallel, so params[i]
     * must hold the params for klass[i].
     */
    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // An empty klass gives a stream that completes at once, and no map is read or changed.
        if (klass.isEmpty()) {
            return Flowable.empty()
        }
        val flowableList = getChannelEvent(klass = klass, params = params)
        // A single stream is returned as it is; with two or more classes, the merged stream
        // interleaves their events as they arrive.
        return if (flowableList.size == 1) {
            flowableList.first()
        } else {
            Flowable.merge(flowableList)
        }
    }

    /**
     * A class whose configuration is missing or not RealTime maps to an empty Flowable. For
     * RealTime classes, params[index] must exist, or the array access throws.
     */
    private fun getChannelEvent(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): List<Flowable<ChannelEvent>> {
        return klass.withIndex()
            .map { (index, kClass) ->
                val handlerEvent = when (val configuration = kClassToConfigurationMap[kClass]) {
                    is SubscriptionConfiguration.RealTime -> {
                        val currentParams = params[index]
                        // This class never reaches getHandlerEvent, so this path starts no socket
                        // subscription or cache replay for it.
                        val event = if (kClass == LiquidationSignal::class) {
                            // Quick fix for LiquidationSignal, return an empty event
                            Flowable.empty<ChannelEvent>()
                        } else {
                            // The manager is created on the first Success in the status stream, so
                            // before that no cached replay happens and hasAllNeedCacheData keeps
                            // its default of false.
                            val dataManager = eventDataManagerMap[kClass]
                            if (dataManager != null) {
                                // Get a set of target Output object that reply to
                                // [ChannelEvent.Message.Output.Fetch] event, if the cache of dataManager
                                // not empty
                                val responseSet = currentParams.mapNotNull {
                                    // A param adds a replayed Output only when its latest cache is
                                    // a single item and its channel is already Subscribed; any
                                    // other case returns null, and mapNotNull drops it.
                                    val targetKey = TargetKey(it)
                                    val cacheData = dataManager.getLatestCache(targetKey)
                                    // Fetch cache to Single avoid reply duplicate data to the listener
                                    if (cacheData is Cache.Single) {
                                        // Check if the subscription success, means in Subscribed state
                                        val subscribeKey = SubscriptionKey(
                                            configuration.subscribeChannel,
                                            it.getParam(Api.WebSocket)
                                        )
                                        val subscribeChannel =
                                            subscribeChannelMap[subscribeKey]
                                        // DoingSubscribe, Unsubscribe or a missing entry gives no
                                        // replay, so those params rely on live data or on
                                        // onSubscribe resending the request.
                                        if (subscribeChannel?.subscribeState is SubscribeState.Subscribed) {
                                            ChannelEvent.Message.Output(
                                                kClass = configuration.kClass,
                                                collection = listOf(cacheData.base)
                                            )
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }.toTypedArray()

                                // Example: with three params of which two are cached, 2 != 3 gives
                                // false, so onSubscribe later runs for all three; onSubscribe
                                // skips the two that are already Subscribed.
                                var event = getHandlerEvent(
                                    configuration = configuration,
                                    // Avoid duplicate data when isFirstSet == false
                                    // Mean isFirstSet == false == "Have fetched all the need cache data"
                                    params = currentParams,
                                    // When it not equals, others will provide the other data needed by currentParam set
                                    hasAllNeedCacheData = (responseSet.size == currentParams.size)
                                )
                                // If have cache data set in cache, append them to the top of the stream
                                if (responseSet.isNotEmpty()) {
                                    // responseSet is built when getChannel is called, not when the
                                    // stream is subscribed, and it is emitted before the shared
                                    // events on each subscription to this Flowable.
                                    event = event.startWithArray(*responseSet)
                                }
                                event
                            } else {
                                // Check if need to return emit data for this scenario: [Cache.All]
                                getHandlerEvent(configuration, currentParams)
                            }
                        }
                        event
                    }
                    else -> Flowable.empty()
                }
                handlerEvent
            }
    }

    /**
     * Returns this caller's view of the shared stream for configuration, narrowed to the caller's
     * params. The shared part exists once per EventFlowKey; getOrPut runs its block only when the
     * key is absent.
     */
    private fun getHandlerEvent(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        hasAllNeedCacheData: Boolean = false
    ): Flowable<ChannelEvent> {
        // Set to true only inside the getOrPut block below, and read later by the doOnSubscribe
        // lambda that captures it; a caller that builds the shared stream therefore never calls
        // onSubscribe here.
        var isFirstSet = false // Is first set event for current [fieldName]

        val key = EventFlowKey(configuration = configuration)
        // share() makes the upstream doOnSubscribe run each time the subscriber count goes from
        // zero to one, and doOnCancel each time it drops back to zero.
        val event = handlerEventMap.getOrPut(key) {
            isFirstSet = true
            channelEvent
                .filter {
                    isEventBelongsTo(
                        configuration,
                        it
                    )
                }
                .doOnSubscribe {
                    // Runs on every zero-to-one transition and is keyed by the class, like the
                    // delayOnCancel call in doOnCancel below.
                    removeAndCancelDelayJob(configuration.kClass)
                    doAfterHasSubscribers(channelEventProcessor) {
                        // For the caller that built the stream, this is where its params get
                        // subscribed: handlerEventResubscribe subscribes the status stream, whose
                        // doOnSubscribe calls onSubscribe with those params.
                        handlerEventResubscribe(configuration, params, key)
                    }
                }
                .doOnCancel {
                    delayOnCancel(configuration.kClass) {
                        removeDisposable(configuration.kClass)
                        // Once the key is removed, the next getHandlerEvent call for this
                        // configuration builds a new shared stream and sets isFirstSet again.
                        handlerEventMap.remove(key)
                    }
                }
                .share()
        }

        // fieldNames is the distinct list of targets used to filter Output rows; subscribeValues
        // is the set of websocket values used to match Subscription events.
        val fieldNames = params.map { it.target }.distinct()
        val subscribeValues = params.map { it.getParam(Api.WebSocket) }.toSet()
        return event
            .doOnSubscribe {
                // Subscribe only when this is not the first set and the cache doesn't cover all params
                if (!isFirstSet && !hasAllNeedCacheData) {
                    // The block sends this caller's params through onSubscribe, for a caller that
                    // joins an existing shared stream without full cache coverage.
                    doAfterHasSubscribers(
                        channelEventProcessor,
                        historyEventProcessor,
                        webSocketProvider.processor
                    ) {
                        onSubscribe(
                            configuration = configuration,
                            params = params
                        )
                    }
                }
            }
            .map {
                // Each event becomes a Pair of emit flag and event, and only pairs with a true
                // flag go on. Events that are neither Output nor Subscription always pass. Output
                // example with fieldNames [A]: rows [A, B] give a copy holding [A]; rows [B] are
                // dropped; rows [A, A] pass unchanged. An empty collection never sets filterFlag,
                // so it also passes unchanged.
                when (it) {
                    // Filter data through fieldNames
                    is ChannelEvent.Message.Output -> {
                        var filterFlag = false
                        val newCollection = it.collection.filter { base ->
                            val baseField = configuration.targetFinder.getTarget(base)
                            // Current field name need to find out the data
                            if (fieldNames.contains(baseField)) {
                                true
                            } else {
                                filterFlag = true
                                false
                            }
                        }
                        if (filterFlag) {
                            if (newCollection.isNotEmpty()) {
                                Pair(true, it.copy(collection = newCollection))
                            } else {
                                Pair(false, it)
                            }
                        } else {
                            Pair(true, it)
                        }
                    }
                    is ChannelEvent.Subscription -> {
                        // Matched against this caller's values alone, with no provider id, unlike
                        // isEventBelongsTo.
                        val result = redirectionHandler.belongsTo(
                            channelEvent = it,
                            param = RedirectParam.RealTime(
                                configuration = configuration,
                                valueSet = subscribeValues
                            )
                        )
                        if (result) {
                            Pair(true, it)
                        } else {
                            Pair(false, it)
                        }
                    }
                    else -> Pair(true, it)
                }
            }
            .filter { (shouldEmit, _) -> shouldEmit }
            .map { (_, event) -> event }
    }

    /**
     * True when redirectionHandler accepts the event for at least one subscribed value. Each check
     * passes the whole value set and varies only the provider id. With no entry in
     * subscribeValuesMap the list is empty and the result is false, so every event is dropped
     * until onSubscribe records values.
     */
    @PackageVisibility
    internal fun isEventBelongsTo(
        configuration: SubscriptionConfiguration.RealTime,
        event: ChannelEvent
    ): Boolean {
        val subscribeValueSet = subscribeValuesMap[configuration]
        val subscribeKeyCollection = subscribeValueSet?.map {
            SubscriptionKey(
                subscribeChannel = configuration.subscribeChannel,
                value = it
            )
        } ?: emptyList()
        return subscribeKeyCollection.any {
            redirectionHandler.belongsTo(
                channelEvent = event,
                param = RedirectParam.RealTime(
                    configuration = configuration,
                    valueSet = subscribeValueSet,
                    providerId = getProviderId(it)
                )
            )
        }
    }

    /**
     * Only a Subscribed channel has a provider id; DoingSubscribe, Unsubscribe and a missing entry
     * all give null. The when has no else, so a new SubscribeState subtype needs a branch here.
     */
    private fun getProviderId(key: SubscriptionKey): Long? {
        val subscribeChannel = subscribeChannelMap[key]

        return when (val subscribeState = subscribeChannel?.subscribeState) {
            is SubscribeState.DoingSubscribe,
            is SubscribeState.Unsubscribe,
            null -> null
            is SubscribeState.Subscribed -> subscribeState.providerId
        }
    }

    /**
     * Converts socket messages to ChannelEvents, keeps those of this configuration that are
     * RawData, and emits the Output only when the data manager reports it as latest. The chain
     * runs on the computation scheduler after observeOn.
     */
    @PackageVisibility
    internal fun getRealTimeChannelEvent(configuration: SubscriptionConfiguration.RealTime): Flowable<ChannelEvent.Message> {
        val key = EventFlowKey(configuration)
        return realTimeChannelEventMap.getOrPut(key = key) {
            webSocketEvent
                .observeOn(Schedulers.computation())
                .filter { it is WebSocketEvent.Message }
                .cast(WebSocketEvent.Message::class.java)
                .map { it.toChannelEvent(jsonParser) }
                .filter {
                    isEventBelongsTo(
                        configuration,
                        it
                    )
                }
                .channelDebugLog(
                    tag = "realTime",
                    logFormatter = { it.toString() }
                )
                .filter { it is ChannelEvent.Message.RealTime.RawData }
                .cast(ChannelEvent.Message.RealTime.RawData::class.java)
                .map {
                    // The lookup runs for each message. When no manager exists yet, the pair is
                    // false with DEFAULT and the filter drops it, so raw data received before a
                    // manager exists is lost.
                    val dataManager = eventDataManagerMap[configuration.kClass]
                    dataManager?.isLatestData(it)
                        ?: Pair(false, ChannelEvent.Message.Output.DEFAULT)
                }
                .filter { (isLatest, _) -> isLatest }
                // 這邊才開始觸發Output資訊
                .map { (_, output) -> output }
                .share()
        }
    }

    /**
     * Cast real subscription into a unified abstract type. [ChannelEvent.Subscription.Subscribe] event.
     * Also transform into Subscribe.Success&Failed, subscribe the target relevant data.
     *
     * @return Be casted from [ChannelEvent.Subscription]
     */
    @PackageVisibility
    internal fun getStatusChannelEvent(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // Cached per key, so the params captured here come from the call that first builds the
        // entry; later calls get the cached stream and their params are not used.
        val key = EventFlowKey(configuration)
        return statusChannelEventMap.getOrPut(key = key) {
            webSocketEvent
                .observeOn(Schedulers.computation())
                .filter { it is WebSocketEvent.Message }
                .cast(WebSocketEvent.Message::class.java)
                .map { it.toChannelEvent(jsonParser) }
                .filter {
                    isEventBelongsTo(
                        configuration,
                        it
                    )
                }
                .channelDebugLog(
                    tag = "status",
                    logFormatter = { it.toString() }
                )
                .doOnSubscribe {
                    // On each zero-to-one transition, the captured params go through onSubscribe
                    // again, so subscriptions are resent after the stream was fully dropped.
                    doAfterHasSubscribers(
                        channelEventProcessor,
                        historyEventProcessor,
                        webSocketProvider.processor
                    ) {
                        statusChannelResubscribe(configuration, params, key)
                    }
                }
                .doOnCancel {
                    // Teardown order: unsubscribe each Subscribed provider, remove the channel
                    // entries and the value set, then the three cached streams and the data
                    // manager. After this, the next call builds fresh streams and getChannelEvent
                    // finds no cache to replay.
                    val subscribeValues = subscribeValuesMap[configuration].orEmpty()
                    subscribeValues.map {
                        SubscriptionKey(
                            subscribeChannel = configuration.subscribeChannel,
                            value = it
                        )
                    }.forEach {
                        val subscribeChannel = subscribeChannelMap[it]
                        // Only Subscribed holds a provider id to unsubscribe; entries in any other
                        // state are only removed from the map.
                        when (val subscribeState = subscribeChannel?.subscribeState) {
                            is SubscribeState.Subscribed -> {
                                webSocketProvider.unsubscribe(subscribeState.providerId)
                            }
                            else -> {}
                        }
                        subscribeChannelMap.remove(it)
                    }
                    subscribeValuesMap.remove(configuration)

                    statusChannelEventMap.remove(key)
                    realTimeChannelEventMap.remove(key)
                    historyEventMap.remove(key)

                    eventDataManagerMap.remove(configuration.kClass)
                }
                .doOnNext {
                    // Runs upstream of share(), so each event updates the state once, however many
                    // subscribers there are.
                    when (it) {
                        is ChannelEvent.Subscription.Subscribe.Success -> {
                            // A blank value is ignored: no manager, history fetch or state change.
                            if (it.value.isBlank()) {
                                return@doOnNext
                            }
                            // The manager is created first, so that later RawData in
                            // getRealTimeChannelEvent finds one; fetchHistory only starts work for
                            // the TARGET recover type.
                            checkOrCreateEventDataManager(configuration)
                            fetchHistory(configuration, it.value)

                            val subscribeKey = SubscriptionKey(
                                subscribeChannel = configuration.subscribeChannel,
                                value = it.value
                            )
                            val subscribeState = subscribeChannelMap[subscribeKey]

                            // Success sets Subscribed with the reply's provider id and replaces
                            // any earlier state; copy keeps the entry's other fields.
                            val newSubscribeState = when (subscribeState) {
                                null -> SubscribeChannel(
                                    subscribeChannel = configuration.subscribeChannel,
                                    subscribeState = SubscribeState.Subscribed(
                                        subscribeValue = it.value,
                                        providerId = it.providerId
                                    )
                                )
                                else -> subscribeState.copy(
                                    subscribeState = SubscribeState.Subscribed(
                                        subscribeValue = it.value,
                                        providerId = it.providerId
                                    )
                                )
                            }
                            subscribeChannelMap[subscribeKey] = newSubscribeState
                        }
                        is ChannelEvent.Subscription.Subscribe.Failed -> {
                            // A blank value leaves the state as it is.
                            if (it.value.isBlank()) {
                                return@doOnNext
                            }
                            val subscribeKey = SubscriptionKey(
                                subscribeChannel = configuration.subscribeChannel,
                                value = it.value
                            )
                            val subscribeState = subscribeChannelMap[subscribeKey]

                            // Failed marks the value Unsubscribe, which onSubscribe treats as
                            // needing a new request the next time it runs while connected.
                            val newSubscribeState = when (subscribeState) {
                                null -> SubscribeChannel(
                                    subscribeChannel = configuration.subscribeChannel,
                                    subscribeState = SubscribeState.Unsubscribe(
                                        subscribeValue = it.value
                                    )
                                )
                                else -> subscribeState.copy(
                                    subscribeState = SubscribeState.Unsubscribe(
                                        subscribeValue = it.value
                                    )
                                )
                            }
                            subscribeChannelMap[subscribeKey] = newSubscribeState
                        }
                        else -> Unit
                    }
                }
                .filter { it is ChannelEvent.Subscription }
                .share()
        }
    }

    /**
     * One shared, filtered view of historyEvent per key; it has no cancel handler of its own, and
     * its entry is removed in the status stream's cancel handler.
     */
    @PackageVisibility
    internal fun getHistoryChannelEvent(configuration: SubscriptionConfiguration.RealTime): Flowable<ChannelEvent> {
        val key = EventFlowKey(configuration)
        return historyEventMap.getOrPut(key = key) {
            historyEvent
                .filter {
                    isEventBelongsTo(
                        configuration,
                        it
                    )
                }
                .channelDebugLog(
                    tag = "HistoryDebug",
                    logFormatter = { it.toString() }
                )
                .share()
        }
    }

    /**
     * Fetch real needed fields data for current [fieldName][TargetSubscriptionHandler.getChannel]
     */
    @PackageVisibility
    internal fun onSubscribe(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>
    ) {
        // Pairs each param with its key of channel and websocket value; equal values give equal
        // keys and are handled once per occurrence below.
        val subscribeKeyCollection = params.map {
            val value = it.getParam(Api.WebSocket)
            Pair(
                first = SubscriptionKey(
                    subscribeChannel = configuration.subscribeChannel,
                    value = value
                ),
                second = it
            )
        }
        // Values only grow here: with a current set {a} and new values [a, b], the stored set
        // becomes {a, b}.
        val alreadySubscribe = subscribeKeyCollection.map {
            it.first.value
        }
        val currentSet = subscribeValuesMap[configuration]
        val newSubscribeSet = currentSet?.plus(alreadySubscribe) ?: alreadySubscribe.toSet()
        subscribeValuesMap[configuration] = newSubscribeSet

        // While connected: a new key sends a request, an Unsubscribe key sends it again, and
        // DoingSubscribe or Subscribed keys are left alone so no duplicate request goes out.
        if (webSocketProvider.state.isConnected()) {
            subscribeKeyCollection.forEach { target ->
                val subscribeChannel = subscribeChannelMap[target.first]
                if (subscribeChannel == null) {
                    subscribeChannelMap[target.first] = SubscribeChannel(
                        subscribeChannel = target.first.subscribeChannel,
                        subscribeState = sendAndGetState(target.first, target.second)
                    )
                } else {
                    val subscribeState = subscribeChannel.subscribeState
                    when (subscribeState) {
                        is SubscribeState.DoingSubscribe -> {
                            // Do nothing
                        }
                        is SubscribeState.Subscribed -> {
                            // Since subscribeKey has already subscribed, don't subscribe it again
                        }
                        is SubscribeState.Unsubscribe -> {
                            subscribeChannelMap[target.first] = subscribeChannel.copy(
                                subscribeState = sendAndGetState(target.first, target.second)
                            )
                        }
                    }
                }
            }
        } else {
            // While disconnected, no request is sent and every key ends as Unsubscribe, so a later
            // call while connected resends it; earlier DoingSubscribe or Subscribed entries are
            // replaced by a new SubscribeChannel.
            subscribeKeyCollection.forEach { target ->
                val subscribeChannel = subscribeChannelMap[target.first]
                val subscribeValue = target.second.getParam(Api.WebSocket)
                if (subscribeChannel == null) {
                    subscribeChannelMap[target.first] = SubscribeChannel(
                        subscribeChannel = target.first.subscribeChannel,
                        subscribeState = SubscribeState.Unsubscribe(
                            subscribeValue = subscribeValue
                        )
                    )
                } else {
                    val subscribeState = subscribeChannel.subscribeState
                    when (subscribeState) {
                        is SubscribeState.DoingSubscribe, is SubscribeState.Subscribed -> {
                            // Since subscribeKey already subscribed, or wait subscribe
                            subscribeChannelMap[target.first] = SubscribeChannel(
                                subscribeChannel = target.first.subscribeChannel,
                                subscribeState = SubscribeState.Unsubscribe(
                                    subscribeValue = subscribeValue
                                )
                            )
                        }
                        is SubscribeState.Unsubscribe -> {}
                    }
                }
            }
        }
    }

    /**
     * An existing manager is kept. Otherwise the class's factory supplies one, and
     * NonCacheDataManager is used when there is no factory or it returns null.
     */
    private fun checkOrCreateEventDataManager(configuration: SubscriptionConfiguration) {
        val kClass = configuration.kClass
        if (eventDataManagerMap[kClass] == null) {
            val factory = managerFactoryMap[configuration.kClass]
            eventDataManagerMap[kClass] =
                factory?.getManager(configuration) ?: NonCacheDataManager()
        }
    }

    /**
     * Only TARGET with a RealTime configuration starts a fetch; every other recover type does
     * nothing here.
     */
    private fun fetchHistory(
        configuration: SubscriptionConfiguration,
        param: String
    ) {
        when (configuration.recoverType) {
            Information.Recover.TARGET -> {
                if (configuration is SubscriptionConfiguration.RealTime) {
                    fetchHistoryTarget(configuration, param)
                }
            }
            Information.Recover.NON,
            Information.Recover.ALL,
            Information.Recover.SIGNAL,
            Information.Recover.MULTIPLE,
            Information.Recover.OtherQuery,
            Information.Recover.HISTORY -> {}
        }
    }

    /**
     * Fetch history data for only subscribing channel.
     * Handled in [historyEvent] flow
     */
    private fun fetchHistoryTarget(
        configuration: SubscriptionConfiguration.RealTime,
        param: String
    ) {
        // Launched without waiting, so the doOnNext that called fetchHistory returns at once;
        // results arrive later through historyEventProcessor.
        ioScope.launch {
            // Non always goes remote. Otherwise checkCacheStrategy decides using the channel
            // class's simple name followed by param, the same string getCacheSuffix builds; for
            // example, class Foo and param X give FooX.
            if (configuration.cacheStrategy == CacheStrategy.Non) {
                fetchFromRemote(configuration, param)
            } else {
                val calendar = CalendarUtil.getTaiwanTime()
                val subscribeChannelName =
                    configuration.subscribeChannel::class.simpleName

                if (checkCacheStrategy(subscribeChannelName + param, configuration, calendar)) {
                    // Should fetch data from local cache
                    fetchFromLocal(configuration, calendar, param)
                } else {
                    fetchFromRemote(configuration, param)
                }
            }
        }

    }

    /**
     * The IO related method will run on [ioDispatcher] dispatcher
     */
    @PackageVisibility
    internal suspend fun fetchFromRemote(
        configuration: SubscriptionConfiguration.RealTime,
        param: String
    ) {
        // On failure, an Error event is sent and nothing is cached. On success, the rows are
        // cached first and then emitted as one History.RealTime event. index is the JSON of a
        // one-element list holding param, and getOrThrow cannot throw after the exceptionOrNull
        // check.
        withContext(ioDispatcher) {
            val columnNames = configuration.subscribeChannel.columnNames
            webImpl.getTarget(
                listName = configuration.dataType,
                columnNames = columnNames,
                keyNames = configuration.subscribeChannel.keyNamePath,
                index = jsonParser.toJson(listOf(param)),
                processSteps = listOf()
            ).let { response ->
                response.exceptionOrNull()?.let {
                    historyEventProcessor.onNext(ChannelEvent.Error(configuration.kClass, it))
                    return@withContext
                }

                val list = response.getOrThrow()

                // Process the fetched data in a non-cancellable context
                withContext(ioDispatcher + NonCancellable) {
                    // NonCancellable lets the cache writes run to the end even if the launching
                    // coroutine is cancelled during them.
                    fetchFromRemoteFold(configuration, param, list)
                }

                historyEventProcessor.onNext(
                    ChannelEvent.Message.History.RealTime(
                        configuration.kClass,
                        list
                    )
                )
            }
        }
    }

    /**
     * The IO related method will run on [ioDispatcher] dispatcher
     */
    @PackageVisibility
    internal suspend fun fetchFromLocal(
        configuration: SubscriptionConfiguration.RealTime,
        nowTime: Calendar,
        param: String
    ) {
        // Moves the local read onto ioDispatcher; the rows are emitted through
        // historyEventProcessor, as in the remote path.
        withContext(ioDispatcher) {
            fetchFromLocalWork(configuration, nowTime, param)
        }
    }

    /**
     * Clears data only in a manager that exists; no manager, or the excluded class, means nothing
     * happens.
     */
    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // Quick fix for LiquidationSignal, do not clear LiquidationSignal data
        if (configuration.kClass == LiquidationSignal::class) return
        eventDataManagerMap[configuration.kClass]?.onDataClear()
    }

    /**
     * Sends the status, live and history events of [configuration] to the subscribers, once per class.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handlerEventResubscribe(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        key: EventFlowKey
    ) {
        // The class-keyed disposable allows only one merged subscription per class;
        // removeDisposable in getHandlerEvent's doOnCancel clears it. An error ends the merged
        // subscription after it is forwarded as ChannelEvent.Error.
        if (containsDisposable(configuration.kClass)) return
        val disposable = Flowable.merge(
            getStatusChannelEvent(configuration, params),
            getRealTimeChannelEvent(configuration),
            getHistoryChannelEvent(configuration)
        ).subscribe(
            { channelEventProcessor.onNext(it) },
            { channelEventProcessor.onNext(ChannelEvent.Error(configuration.kClass, it)) }
        )
        addDisposable(disposable, configuration.kClass)
    }

    /**
     * Delegates to onSubscribe with the params captured when the status stream was built.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun statusChannelResubscribe(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        key: EventFlowKey
    ) = onSubscribe(configuration, params)

    /**
     * Asks the socket for [key]'s channel and value; the state is [SubscribeState.Unsubscribe] when the
     * request could not be sent.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun sendAndGetState(key: SubscriptionKey, param: IHistoryParam): SubscribeState =
        if (webSocketProvider.subscribe(key.subscribeChannel, key.value)) {
            // A sent request stays DoingSubscribe until a Success or Failed reply in the status
            // stream moves it to Subscribed or Unsubscribe.
            SubscribeState.DoingSubscribe(key.value)
        } else {
            SubscribeState.Unsubscribe(key.value)
        }

    /**
     * The save in fetchFromRemoteFold and the read in fetchFromLocalWork both use this suffix, so
     * it must match the key that fetchHistoryTarget checks.
     */
    private fun getCacheSuffix(configuration: SubscriptionConfiguration.RealTime, param: String) =
        configuration.subscribeChannel::class.simpleName + param

    /**
     * Keeps the fetched rows of [param] for the cache time of [configuration].
     */
    private suspend fun fetchFromRemoteFold(
        configuration: SubscriptionConfiguration.RealTime,
        param: String,
        list: List<List<String>>
    ) {
        // Expiry is computed from the current time and the strategy; the rows and the strategy are
        // both stored under the same suffix and version, so a later read can find them.
        if (configuration.cacheStrategy is CacheStrategy.Non) return
        val suffix = getCacheSuffix(configuration, param)
        val expiredTime = cacheTimeCalculator.getExpiredTime(CalendarUtil.getTaiwanTime(), configuration.cacheStrategy)
        list.saveToAdditionCache(suffix, configuration.kClass, expiredTime.timeInMillis, configuration.version)
        expiredTime.saveToLocalStrategy(suffix, configuration.kClass, configuration.version)
    }

    private suspend fun fetchFromLocalWork(
        configuration: SubscriptionConfiguration.RealTime,
        nowTime: Calendar,
        param: String
    ) {
        // Reads this class and suffix's rows for the given time and version, sorts them by
        // comparison in ascending order, and emits their values as one History.RealTime event; an
        // empty result still emits an event with an empty list.
        val rows = additionDao.getAll(
            configuration.kClass.getSaveType(getCacheSuffix(configuration, param)),
            nowTime.timeInMillis,
            configuration.version
        )
        historyEventProcessor.onNext(
            ChannelEvent.Message.History.RealTime(configuration.kClass, rows.sortedBy { it.comparison }.map { it.value })
        )
    }
}
