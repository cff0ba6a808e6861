/*
 * Merges per-class real-time event streams for the requested classes and params, keeping one
 * shared RxJava Flowable per EventFlowKey so that many callers reuse one pipeline. getChannel asks
 * getChannelEvent for one flow per class. Each flow can start with already cached output, then
 * continues with getHandlerEvent's filtered view of channelEvent. The first subscriber starts a
 * merged status, real-time and history pipeline that feeds channelEventProcessor. The status
 * stream records socket subscribe answers in subscribeChannelMap, creates data managers and
 * launches history fetches from the remote API or local storage on coroutines, and the results go
 * into historyEventProcessor. Cancelling the status stream unsubscribes confirmed provider ids and
 * clears every per-configuration map.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.ext.toChannelEvent
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionCache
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
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Passes every constructor dependency except managerFactoryMap and jsonParser up to CacheHandler.
 * The two kept here are used to build data managers for a class and to parse socket messages into
 * ChannelEvents.
 */
internal abstract class MultipleSubscriptionHandler(
    webSocketProvider: IWebSocketProvider,
    webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao,
    additionDao: AdditionDao,
    private val managerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>,
    private val jsonParser: JsonParser,
    operatorDispatcher: CoroutineDispatcher = Dispatchers.Default,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CacheHandler(
    webSocketProvider = webSocketProvider,
    webImpl = webImpl,
    kClassToConfigurationMap = kClassToConfigurationMap,
    eventDataManagerMap = eventDataManagerMap,
    strategyDao = strategyDao,
    additionDao = additionDao,
    operatorDispatcher = operatorDispatcher,
    ioDispatcher = ioDispatcher
) {

    /**
     * Holds the shared status flow for each EventFlowKey. getStatusChannelEvent adds an entry, and
     * the entry is removed only by that flow's own cancel handler.
     */
    private val statusChannelEventMap: ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>> by lazy { ConcurrentHashMap() }

    /**
     * Holds the shared live-data flow for each EventFlowKey. Entries are removed in the status
     * stream's cancel handler, so this map and the status map are cleared together.
     */
    private val realTimeChannelEventMap: ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent.Message>> by lazy { ConcurrentHashMap() }

    /**
     * Built on first use from eventDataManagerMap and shared by all configurations.
     * getHistoryChannelEvent narrows it to one configuration.
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy {
        createHistoryEvent(eventDataManagerMap)
    }

    /**
     * Matches events and subscription answers against a set of socket values. It is used both by
     * the per-subscriber filter in getHandlerEvent and by isEventBelongsTo.
     */
    private val redirectionHandler: RedirectionHandler by lazy { RedirectionHandler() }

    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // An empty class array gives a Flowable that completes at once and emits nothing.
        if (klass.isEmpty()) {
            return Flowable.empty()
        }
        val channelList = getChannelEvent(klass, params)
        // A single flow is returned as it is. With several flows, the merge interleaves the events
        // of all classes in the order they arrive.
        if (channelList.size == 1) {
            return channelList.first()
        }
        return Flowable.merge(channelList)
    }

    /**
     * Builds one flow per class, matched by index with historyParamArray, so historyParamArray
     * must be at least as long as kClassArray. A class without a RealTime configuration, including
     * one missing from the map, gets an empty flow.
     */
    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        historyParamArray: Array<Array<IHistoryParam>>,
    ): List<Flowable<ChannelEvent>> = kClassArray.mapIndexed { index, kClass ->
        val subscriptionConfiguration = kClassToConfigurationMap[kClass]
        if (subscriptionConfiguration is SubscriptionConfiguration.RealTime) {
            val historyParams = historyParamArray[index]
            // LiquidationSignal gets an empty flow even when it is configured as RealTime, just as
            // refreshAdditionData skips it.
            if (kClass == LiquidationSignal::class) {
                return@mapIndexed Flowable.empty<ChannelEvent>()
            }
            val eventDataManager = eventDataManagerMap[kClass]
            if (eventDataManager != null) {
                var isAllHasCache = false
                // Keeps a ready Output for each param whose latest cache is Cache.Multiple and
                // whose socket key is already Subscribed. Any other param adds nothing, so this
                // array can be shorter than historyParams.
                val latestCacheArray = historyParams.mapNotNull { historyParam ->
                    val latestCache = eventDataManager.getLatestCache(TargetKey(historyParam))
                    if (latestCache is Cache.Multiple) {
                        val subscribeKey = SubscriptionKey(
                            subscribeChannel = subscriptionConfiguration.subscribeChannel,
                            value = historyParam.getParam(Api.WebSocket)
                        )
                        val subscribeData = subscribeChannelMap[subscribeKey]
                        val subscribeState = if (subscribeData == null) {
                            null
                        } else {
                            subscribeData.subscribeState
                        }
                        if (subscribeState is SubscribeState.Subscribed) {
                            return@mapNotNull ChannelEvent.Message.Output(
                                kClass = kClass,
                                collection = latestCache.bases
                            )
                        }
                    }
                    return@mapNotNull null
                }.toTypedArray()
                // True only when every param produced cached output. For example, 3 outputs for 3
                // params gives true and 2 of 3 gives false; no params at all also gives true,
                // because 0 equals 0.
                isAllHasCache = latestCacheArray.size == historyParams.size
                val handlerEvent = getHandlerEvent(
                    configuration = subscriptionConfiguration,
                    params = historyParams,
                    hasAllNeedCache = isAllHasCache
                )
                if (latestCacheArray.isNullOrEmpty()) {
                    handlerEvent
                } else {
                    // This subscriber receives the cached outputs first, in param order, before
                    // any live event.
                    handlerEvent.startWithArray(*latestCacheArray)
                }
            } else {
                // With no data manager, no cache is checked. hasAllNeedCache then keeps its false
                // default, so subscribe requests are sent on subscription.
                getHandlerEvent(
                    configuration = subscriptionConfiguration,
                    params = historyParams
                )
            }
        } else {
            Flowable.empty()
        }
    }


    /**
     * Returns the caller's own view: a per-configuration flow over channelEvent, shared by all
     * callers, narrowed to this caller's targets and socket values.
     */
    private fun getHandlerEvent(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        hasAllNeedCache: Boolean = false
    ): Flowable<ChannelEvent> {
        // Set to true inside the let block only when no shared flow existed yet for this key. Both
        // doOnSubscribe lambdas capture the variable itself, so they read it at subscription time.
        var isFirstSubscribe = false
        val eventKey = EventFlowKey(
            configuration = configuration
        )
        val eventFlowable = handlerEventMap[eventKey] ?: let {
            isFirstSubscribe = true
            val event = channelEvent
                .filter { isEventBelongsTo(configuration, it) }
                .doOnSubscribe {
                    // Runs removeAndCancelDelayJob for the class before the block that starts the
                    // pipeline. It pairs with the delayOnCancel teardown registered just below.
                    removeAndCancelDelayJob(configuration.kClass)
                    doAfterHasSubscribers(
                        channelEventProcessor
                    ) {
                        handlerEventDoAfterSubscribe(
                            isFirstSubscribe = isFirstSubscribe,
                            configuration = configuration,
                            params = params,
                            eventKey = eventKey
                        )
                    }
                }
                .doOnCancel {
                    // The teardown hands the work to delayOnCancel instead of running it at once.
                    // The work drops the class's disposable and removes this key's shared flow
                    // from handlerEventMap.
                    delayOnCancel(kClass = configuration.kClass) {
                        removeDisposable(configuration.kClass)
                        handlerEventMap.remove(eventKey)
                    }
                }.share()
            // If another caller stored a flow for the key first, putIfAbsent returns that flow and
            // it is used instead. Each key therefore keeps exactly one shared flow.
            handlerEventMap.putIfAbsent(eventKey, event) ?: event
        }
        // Targets decide which rows of an Output reach this subscriber. Socket values decide which
        // subscription answers reach it.
        val subscribeTargetSet = params.map { it.target }.toSet()
        val subscribeValueSet = params.map { it.getParam(Api.WebSocket) }.toSet()

        return eventFlowable
            .doOnSubscribe {
                // Skipped only when this call created the shared flow and every param already had
                // subscribed cache. Otherwise the params are merged into subscribeValuesMap and
                // requests are sent where needed.
                if (!isFirstSubscribe || !hasAllNeedCache) {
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
            }.map { event ->
                if (event is ChannelEvent.Message.Output) {
                    // The fold builds a pair. Its first value turns true once any row has a target
                    // outside this subscriber's set, and its second value collects the matching
                    // rows. Rows for targets A, B and C with the set {A, C} give (true, [A, C]).
                    val filterTargetMessage = event.collection
                        .fold(
                            false to ArrayList<ChannelEvent.Message.Base>()
                        ) { acc, base ->
                            val target = configuration.targetFinder.getTarget(base)
                            if (subscribeTargetSet.contains(target)) {
                                acc.second.add(base)
                                acc
                            } else {
                                acc.copy(first = true)
                            }
                        }
                    // With no foreign rows, including an empty collection, the event passes
                    // unchanged. With mixed rows it passes trimmed to the matching ones, and with
                    // only foreign rows it is dropped.
                    if (filterTargetMessage.first) {
                        if (filterTargetMessage.second.isNotEmpty()) {
                            true to event.copy(collection = filterTargetMessage.second)
                        } else {
                            false to event
                        }
                    } else {
                        true to event
                    }
                } else if (event is ChannelEvent.Subscription) {
                    // A subscription answer is kept only when redirectionHandler matches it to
                    // this subscriber's socket values.
                    val param = RedirectParam.RealTime(
                        configuration = configuration,
                        valueSet = subscribeValueSet
                    )
                    redirectionHandler.belongsTo(channelEvent = event, param = param) to event
                } else {
                    // Any other event, such as an error, passes to every subscriber.
                    true to event
                }
            }
            .filter { it.first }
            .map { it.second }
    }

    /**
     * True when the event belongs to any value currently subscribed for the configuration. With no
     * entry in subscribeValuesMap, or an empty set, every event is rejected.
     */
    private fun isEventBelongsTo(
        configuration: SubscriptionConfiguration.RealTime,
        event: ChannelEvent,
    ): Boolean {
        val subscribeValueSet = subscribeValuesMap[configuration]
        val subscribeKeySet = subscribeValueSet?.map {
            SubscriptionKey(
                subscribeChannel = configuration.subscribeChannel,
                value = it
            )
        }

        return subscribeKeySet?.any {
            // Each key carries its own providerId, which is null until its state is Subscribed.
            val param = RedirectParam.RealTime(
                configuration = configuration,
                valueSet = subscribeValueSet,
                providerId = it.getProviderId()
            )
            redirectionHandler.belongsTo(channelEvent = event, param = param)
        } ?: false
    }

    /**
     * Maps the key's stored state to the id returned by the provider. A missing, pending or
     * unsubscribed state gives null.
     */
    private fun SubscriptionKey.getProviderId(): Long? =
        when (val subscribeState = subscribeChannelMap[this]?.subscribeState) {
            null, is SubscribeState.DoingSubscribe, is SubscribeState.Unsubscribe -> null
            is SubscribeState.Subscribed -> subscribeState.providerId
        }

    /**
     * Creates one shared history flow per key from historyEvent when first needed. It is reused
     * until the status stream's cancel handler removes it from historyEventMap.
     */
    private fun getHistoryChannelEvent(configuration: SubscriptionConfiguration.RealTime): Flowable<ChannelEvent> {
        val eventKey = EventFlowKey(configuration)
        return historyEventMap[eventKey] ?: let {
            val event = historyEvent
                .filter {
                    isEventBelongsTo(configuration, it)
                }.channelDebugLog(
                    tag = "HistoryDebug",
                    logFormatter = this@MultipleSubscriptionHandler::historyDebugName
                ).share()
            historyEventMap.putIfAbsent(eventKey, event) ?: event
        }
    }

    /**
     * Parses socket messages on the computation scheduler and keeps only raw real-time data that
     * belongs to the configuration. The class's data manager then decides which of it to emit.
     */
    private fun getRealTimeChannelEvent(configuration: SubscriptionConfiguration.RealTime): Flowable<ChannelEvent.Message> {
        val eventKey = EventFlowKey(configuration)
        return realTimeChannelEventMap[eventKey] ?: let {
            webSocketEvent
                .observeOn(Schedulers.computation())
                .filter { it is WebSocketEvent.Message }
                .cast(WebSocketEvent.Message::class.java)
                .map { it.toChannelEvent(jsonParser) }
                .filter { isEventBelongsTo(configuration, it) }
                .channelDebugLog(
                    tag = "realTime",
                    logFormatter = this@MultipleSubscriptionHandler::realTimeDebugName
                )
                .filter { it is ChannelEvent.Message.RealTime.RawData }
                .cast(ChannelEvent.Message.RealTime.RawData::class.java)
                .map {
                    // isLatestData returns a pair whose first value says whether to emit. With no
                    // manager the pair is (false, DEFAULT), so the event is dropped.
                    val dataManager = eventDataManagerMap[configuration.kClass]
                    dataManager?.isLatestData(it)
                        ?: (false to ChannelEvent.Message.Output.DEFAULT)
                }
                .filter { it.first }
                .map { it.second }
                .share().let {
                    // Of two racing builders, both use whichever flow was stored first.
                    realTimeChannelEventMap.putIfAbsent(eventKey, it) ?: it
                }
        }
    }

    /**
     * Handles the socket subscription lifecycle for the configuration. The first subscriber
     * triggers subscribe requests, answers update subscribeChannelMap and start history fetches,
     * and cancellation unsubscribes and clears all per-configuration state.
     */
    private fun getStatusChannelEvent(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
    ): Flowable<ChannelEvent> {
        val eventKey = EventFlowKey(configuration)
        return statusChannelEventMap[eventKey] ?: run {
            webSocketEvent
                .observeOn(Schedulers.computation())
                .filter { it is WebSocketEvent.Message }
                .cast(WebSocketEvent.Message::class.java)
                .map { it.toChannelEvent(jsonParser) }
                .filter {
                    isEventBelongsTo(configuration, it)
                }
                .channelDebugLog(
                    tag = "status",
                    logFormatter = this@MultipleSubscriptionHandler::statusDebugName
                )
                .doOnSubscribe {
                    // statusDoAfterSubscribe forwards to onSubscribe, which sends subscribe
                    // requests for params once the listed processors have subscribers.
                    doAfterHasSubscribers(
                        channelEventProcessor,
                        historyEventProcessor,
                        webSocketProvider.processor
                    ) {
                        statusDoAfterSubscribe(
                            configuration = configuration,
                            params = params,
                            eventKey = eventKey
                        )
                    }
                }
                .doOnCancel {
                    // Uses every value subscribed for the configuration, not only this call's
                    // params. A missing entry gives no keys, so nothing is unsubscribed.
                    val param= subscribeValuesMap[configuration] ?: emptySet()
                    val cancelKeys = param
                        .map { SubscriptionKey(configuration.subscribeChannel, it) }

                    for (cancelKey in cancelKeys) {
                        val subscribeData = subscribeChannelMap[cancelKey]
                        val subscribeState = subscribeData?.subscribeState

                        // Only keys confirmed as Subscribed have a provider id to unsubscribe.
                        // Pending or failed keys are just removed from the map.
                        if (subscribeState is SubscribeState.Subscribed) {
                            webSocketProvider.unsubscribe(subscribeState.providerId)
                        }
                        subscribeChannelMap.remove(cancelKey)
                    }

                    // After these maps are cleared, the next request rebuilds the status,
                    // real-time and history flows and creates a new data manager.
                    subscribeValuesMap.remove(configuration)
                    statusChannelEventMap.remove(eventKey)
                    realTimeChannelEventMap.remove(eventKey)
                    historyEventMap.remove(eventKey)
                    eventDataManagerMap.remove(configuration.kClass)
                }
                .doOnNext {
                    when (it) {
                        is ChannelEvent.Subscription.Subscribe.Success -> {
                            // An answer with a blank value changes no state and starts no fetch.
                            if (it.value.isBlank()) return@doOnNext
                            // The manager must exist before history and live data arrive.
                            // createEventDataManager keeps any manager that already exists.
                            createEventDataManager(configuration)
                            // fetchHistory launches its work without waiting for it, so the state
                            // update below can happen before the history returns.
                            fetchHistory(configuration, it.value)

                            val subscribeKey = SubscriptionKey(
                                subscribeChannel = configuration.subscribeChannel,
                                value = it.value
                            )

                            //更新subscribe state
                            val subscribeChannel =
                                subscribeChannelMap[subscribeKey]?.copy(
                                    subscribeState = SubscribeState.Subscribed(
                                        subscribeValue = it.value,
                                        providerId = it.providerId
                                    )
                                ) ?: SubscribeChannel(
                                    subscribeChannel = configuration.subscribeChannel,
                                    subscribeState = SubscribeState.Subscribed(
                                        subscribeValue = it.value,
                                        providerId = it.providerId
                                    )
                                )
                            // An existing entry keeps its other fields and only takes the new
                            // state. A missing entry is created.
                            subscribeChannelMap[subscribeKey] = subscribeChannel
                        }
                        is ChannelEvent.Subscription.Subscribe.Failed -> {
                            // A failed answer with a blank value is ignored in the same way.
                            if (it.value.isBlank()) return@doOnNext

                            val subscribeKey = SubscriptionKey(
                                subscribeChannel = configuration.subscribeChannel,
                                value = it.value
                            )
                            val subscribeChannel =
                                subscribeChannelMap[subscribeKey]?.copy(subscribeState = SubscribeState.Unsubscribe(subscribeValue = it.value))
                                    ?: SubscribeChannel(
                                        subscribeChannel = configuration.subscribeChannel,
                                        subscribeState = SubscribeState.Unsubscribe(subscribeValue = it.value)
                                    )

                            // A failed answer leaves the key as Unsubscribe, so a later
                            // onSubscribe while connected sends the request again.
                            subscribeChannelMap[subscribeKey] = subscribeChannel
                        }
                        else -> {

                        }
                    }
                }
                .filter(statusEventFilter)
                .share().also {
                    // Returns from getStatusChannelEvent with whichever flow won the putIfAbsent
                    // race.
                    return statusChannelEventMap.putIfAbsent(eventKey, it) ?: it
                }
        }
    }

    /**
     * Records the params' socket values for the configuration. It then moves each key toward a
     * subscribed state, depending on whether the socket is connected.
     */
    private fun onSubscribe(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
    ) {
        // Each pair links a key, built from the param's WebSocket value, to that param.
        val paramPair = params.map {
            SubscriptionKey(
                subscribeChannel = configuration.subscribeChannel,
                value = it.getParam(Api.WebSocket)
            ) to it
        }
        val subscribeValueSet = paramPair.map {
            it.first.value
        }
        val existSubscribeValueSet = subscribeValuesMap[configuration]
        // Values are added to the set, never replaced. For example, an existing {a} plus [b, a]
        // gives {a, b}.
        subscribeValuesMap[configuration] =
            if (existSubscribeValueSet != null) {
                existSubscribeValueSet + subscribeValueSet
            } else {
                subscribeValueSet.toSet()
            }

        //subscribe
        if (webSocketProvider.state.isConnected()) {
            // A new key, or one marked Unsubscribe, gets a request. Keys already pending or
            // subscribed are left alone, so repeated calls do not send the request again.
            paramPair.forEach {
                val subscribeData = subscribeChannelMap[it.first]
                if (subscribeData == null) {
                    subscribeChannelMap[it.first] = SubscribeChannel(
                        subscribeChannel = configuration.subscribeChannel,
                        subscribeState = sendAndGetState(it.first, it.second)
                    )
                } else {
                    if (subscribeData.subscribeState is SubscribeState.Unsubscribe) {
                        subscribeChannelMap[it.first] =
                            subscribeData.copy(subscribeState = sendAndGetState(it.first, it.second))
                    }
                }
            }
        } else {
            // While disconnected, no request is sent and every key ends as Unsubscribe, so a later
            // connected call will send it.
            paramPair.forEach {
                val subscribeData = subscribeChannelMap[it.first]
                val param = it.second.getParam(Api.WebSocket)
                if (subscribeData == null) {
                    subscribeChannelMap[it.first] = SubscribeChannel(
                        subscribeChannel = it.first.subscribeChannel,
                        subscribeState = SubscribeState.Unsubscribe(param)
                    )
                } else {
                    if (subscribeData.subscribeState !is SubscribeState.Unsubscribe) {
                        subscribeChannelMap[it.first] = SubscribeChannel(
                            subscribeChannel = it.first.subscribeChannel,
                            subscribeState = SubscribeState.Unsubscribe(param)
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses the factory's manager for the class, or NonCacheDataManager when there is no factory or
     * it returns null. An existing manager is never replaced.
     */
    private fun createEventDataManager(
        configuration: SubscriptionConfiguration,
    ) {
        val kClassKey = configuration.kClass
        val dataManager = eventDataManagerMap[kClassKey]
        if (dataManager == null) {
            val dataManagerFactory = managerFactoryMap[configuration.kClass]
            val eventDataManager = dataManagerFactory?.getManager(configuration)
                ?: NonCacheDataManager()
            eventDataManagerMap[kClassKey] = eventDataManager
        }
    }

    /**
     * Only MULTIPLE recovery with a RealTime configuration fetches history. Every other case does
     * nothing.
     */
    private fun fetchHistory(
        configuration: SubscriptionConfiguration,
        param: String,
    ) {
        when (configuration.recoverType) {
            Information.Recover.MULTIPLE -> {
                if (configuration is SubscriptionConfiguration.RealTime) {
                    fetchHistoryMultiple(
                        configuration = configuration,
                        param = param
                    )
                }
            }
            else -> {

            }
        }
    }

    private fun fetchHistoryMultiple(
        configuration: SubscriptionConfiguration.RealTime,
        param: String,
    ) {
        // The work runs in ioScope, so the status stream's doOnNext that calls this is not
        // blocked.
        ioScope.launch {
            // With CacheStrategy.Non, foldRemoteHistory saves nothing locally, so the remote fetch
            // is the only source.
            if (configuration.cacheStrategy == CacheStrategy.Non) {
                //不須檢查strategy
                fetchFromRemoteMultiple(
                    configuration = configuration,
                    param = param
                )
                return@launch
            }

            //取得台灣本地時間
            val nowTime = CalendarUtil.getTaiwanTime()

            //檢查是否已從remote拿到資料
            val isExpired = getSuffix(configuration, param).let { suffix ->
                checkCacheStrategy(
                    suffix = suffix,
                    configuration = configuration,
                    nowTime = nowTime
                )
            }

            // When checkCacheStrategy returns true, the stored local rows are used. When it
            // returns false, the data is fetched from remote.
            if (isExpired) {
                //不需要向remote取得資料
                fetchFromLocalMultiple(configuration, nowTime, param)
            } else {
                fetchFromRemoteMultiple(
                    configuration = configuration,
                    param = param
                )
            }
        }
    }

    /**
     * Builds the local storage key from the channel's class simple name joined with the param. For
     * example, a class named X and the param 2330 give "X2330".
     */
    private fun getSuffix(
        configuration: SubscriptionConfiguration.RealTime,
        param: String,
    ): String {
        @Suppress("EXPERIMENTAL_API_USAGE")
        return configuration.subscribeChannel::class.simpleName + param
    }

    private suspend fun fetchFromRemoteMultiple(
        configuration: SubscriptionConfiguration.RealTime,
        param: String,
    ) {
        // The request runs on operatorDispatcher. Success and failure each become a single event
        // pushed into historyEventProcessor.
        withContext(operatorDispatcher) {
            val eventList = webImpl.getMultiple(
                dataType = configuration.dataType,
                columns = configuration.subscribeChannel.columnNames,
                keyNamePath = configuration.subscribeChannel.keyNamePath,
                param = param,
                steps = emptyList()
            ).fold({ historyList ->
                val output = withContext(ioDispatcher + NonCancellable) {
                    // NonCancellable lets the cache write finish even if the surrounding coroutine
                    // is cancelled after the fetch.
                    foldRemoteHistory(configuration, param, historyList)
                }
                ChannelEvent.Message.History.RealTime(
                    configuration.kClass,
                    output
                )
            }, {
                // A failed fetch becomes a ChannelEvent.Error for the class instead of throwing.
                ChannelEvent.Error(
                    kClass = configuration.kClass,
                    throwable = it
                )
            })
            historyEventProcessor.onNext(eventList)
        }
    }

    private suspend fun fetchFromLocalMultiple(
        configuration: SubscriptionConfiguration.RealTime,
        nowTime: Calendar,
        param: String,
    ) {
        withContext(ioDispatcher) {
            // Reads rows under the same suffix key used when saving, filtered by nowTime and the
            // configuration's version.
            val restoreOutputList = additionDao
                .getAll(
                    dataType = configuration.kClass.getSaveType(getSuffix(
                        configuration = configuration,
                        param = param
                    )),
                    nowTime = nowTime.timeInMillis,
                    version = configuration.version
                ).let {
                    // Sorting and mapping the rows run on operatorDispatcher, not on the IO
                    // dispatcher.
                    withContext(operatorDispatcher) {
                        fetchFromLocalOutputData(input = it)
                    }
                }
            historyEventProcessor.onNext(
                ChannelEvent.Message.History.RealTime(
                    kClass = configuration.kClass,
                    dataCollection = restoreOutputList
                )
            )
        }
    }

    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // LiquidationSignal is skipped, since getChannelEvent never builds a flow for it.
        if (configuration.kClass == LiquidationSignal::class) return

        // Clears the class's manager if there is one. Otherwise nothing happens.
        eventDataManagerMap[configuration.kClass]?.onDataClear()
    }

    /**
     * Sends the status, live and history events of [configuration] to the subscribers, once per class.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handlerEventDoAfterSubscribe(
        isFirstSubscribe: Boolean,
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        eventKey: EventFlowKey
    ) {
        // Prevents a second pipeline for the class. Once a disposable is stored, later first
        // subscribers reuse the running pipeline.
        if (containsDisposable(configuration.kClass)) return
        // An error from any of the three streams becomes an Error event on channelEventProcessor,
        // and the merged subscription then ends.
        val disposable = Flowable.merge(
            getStatusChannelEvent(configuration, params),
            getRealTimeChannelEvent(configuration),
            getHistoryChannelEvent(configuration)
        ).subscribe(
            { channelEventProcessor.onNext(it) },
            { channelEventProcessor.onNext(ChannelEvent.Error(configuration.kClass, it)) }
        )
        // Stored so that the delayed teardown in getHandlerEvent can remove it through
        // removeDisposable.
        addDisposable(disposable, configuration.kClass)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun statusDoAfterSubscribe(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        eventKey: EventFlowKey
    ) = onSubscribe(configuration, params)

    /**
     * Only the subscription answers leave the status stream.
     */
    private val statusEventFilter = Predicate<ChannelEvent> { it is ChannelEvent.Subscription }

    /**
     * The three log formatters all print the event's toString, each under its own tag.
     */
    private fun historyDebugName(event: ChannelEvent): String = event.toString()

    private fun realTimeDebugName(event: ChannelEvent): String = event.toString()

    private fun statusDebugName(event: ChannelEvent): String = event.toString()

    /**
     * Asks the socket for [key]'s channel and value; the state is [SubscribeState.Unsubscribe] when the
     * request could not be sent.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun sendAndGetState(key: SubscriptionKey, param: IHistoryParam): SubscribeState =
        if (webSocketProvider.subscribe(key.subscribeChannel, key.value)) {
            // A sent request stays pending until the status stream receives a Subscribe answer.
            SubscribeState.DoingSubscribe(key.value)
        } else {
            SubscribeState.Unsubscribe(key.value)
        }

    /**
     * Keeps the fetched rows of [param] for the cache time of [configuration]; they are the history sent.
     */
    private suspend fun foldRemoteHistory(
        configuration: SubscriptionConfiguration.RealTime,
        param: String,
        historyList: List<List<String>>
    ): List<List<String>> {
        // With Non, nothing is saved. Otherwise the rows are stored with an expiry computed from
        // the current Taiwan time and the strategy, and that expiry is stored as the local
        // strategy under the same suffix.
        if (configuration.cacheStrategy !is CacheStrategy.Non) {
            val suffix = getSuffix(configuration, param)
            val expiredTime = cacheTimeCalculator.getExpiredTime(CalendarUtil.getTaiwanTime(), configuration.cacheStrategy)
            historyList.saveToAdditionCache(suffix, configuration.kClass, expiredTime.timeInMillis, configuration.version)
            expiredTime.saveToLocalStrategy(suffix, configuration.kClass, configuration.version)
        }
        // The rows are returned unchanged whether or not they were saved.
        return historyList
    }

    /**
     * The cached rows, in the order they were fetched.
     */
    private fun fetchFromLocalOutputData(input: List<AdditionCache>): List<List<String>> =
        input.sortedBy { it.comparison }.map { it.value }
}
