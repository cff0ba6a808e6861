/*
 * Turns requests for real-time signal classes into filtered, shared event streams, and keeps the
 * websocket subscription state and history loading behind those streams in step. getChannel
 * resolves each class to its RealTime configuration. It replays cached output when the channel is
 * already subscribed, then returns a stream that is narrowed to the caller's parameters. Shared
 * Flowables are stored per EventFlowKey in concurrent maps, so callers with the same configuration
 * reuse one upstream. Subscription side effects wait until the processors have subscribers.
 * Websocket status events move entries in subscribeChannelMap between states, and a successful
 * subscribe starts a history load from the remote API or the local DAO. That load's result is
 * pushed into historyEventProcessor.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.ext.toChannelEvent
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.ISignalParser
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SignalSubscriptionHandler constructor(
    webSocketProvider: IWebSocketProvider,
    webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao,
    additionDao: AdditionDao,
    private val managerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>,
    private val jsonParser: JsonParser,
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
     * 訂閱狀態用
     */
    private val statusChannelEventMap: ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Holds one shared stream of parsed real-time messages per EventFlowKey. It is cleared
     * together with the status stream when that stream is cancelled.
     */
    private val realTimeChannelEventMap: ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent.Message>> by lazy {
        ConcurrentHashMap()
    }

    /**
     * 歷史用
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy {
        // Built on first access from the data manager map passed to the constructor.
        // Per-configuration history streams filter this single source.
        createHistoryEvent(eventDataManagerMap)
    }

    /**
     * Decides whether a subscription or message event matches a given RedirectParam. It is shared
     * by every filter in this class.
     */
    private val redirectionHandler by lazy { RedirectionHandler() }

    /**
     * Subclasses supply a parser per signal class, which is passed to Api.fetchSignalData. A class
     * with no entry passes null.
     */
    abstract val signalParserMap: Map<KClass<*>, ISignalParser>

    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // An empty request returns an empty Flowable, so no subscription side effects ever run.
        if (klass.isEmpty()) return Flowable.empty()
        val flowableList = getChannelEvent(klass, params)
        return if (flowableList.size == 1) {
            /**
             * 訂閱一個就不用 merge
             */
            flowableList.first()
        } else {
            // Several classes are merged, so their events interleave in arrival order. Classes
            // without a RealTime configuration add empty streams that complete at once.
            Flowable.merge(flowableList)
        }
    }

    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        paramArray: Array<Array<IHistoryParam>>
    ): List<Flowable<ChannelEvent>> {
        // paramArray is read at the same index as kClassArray, so it must be at least as long, or
        // indexing throws. Any configuration that is missing or not RealTime yields
        // Flowable.empty().
        return kClassArray.mapIndexed { index, kClass ->
            val flowable =
                when (val configuration = kClassToConfigurationMap[kClass]) {
                    is SubscriptionConfiguration.RealTime -> {
                        val params = paramArray[index]
                        // A data manager exists only after a successful subscribe has created one,
                        // so only then can cached output be replayed.
                        val manager = eventDataManagerMap[kClass]
                        if (manager != null) {
                            // 已訂閱且有快取的資料先送出
                            var cacheMessage = params.mapNotNull { iHistoryParam ->
                                val latestCache = manager.getLatestCache(TargetKey(iHistoryParam))
                                // A param contributes a cached Output only when its latest cache
                                // is Multiple and its channel is in the Subscribed state. Any
                                // other state contributes nothing.
                                if (latestCache is Cache.Multiple) {
                                    val key = SubscriptionKey(
                                        base = configuration.subscribeChannel,
                                        value = iHistoryParam.getParam(Api.WebSocket)
                                    )
                                    val subscribeChannel = subscribeChannelMap[key]
                                    if (subscribeChannel?.subscribeState is SubscribeState.Subscribed) {
                                        ChannelEvent.Message.Output(
                                            klass = kClass,
                                            collection = latestCache.bases
                                        )
                                    } else null
                                } else null
                            }.toTypedArray()
                            // The third argument is true only when every param produced cached
                            // output. For example, 2 params with 2 cached outputs passes true, so
                            // a first subscription does not resubscribe on the socket.
                            getHandlerEvent(
                                configuration,
                                params,
                                cacheMessage.size == params.size
                            ).let { handlerEvent ->
                                if (cacheMessage.isNotEmpty()) {
                                    // Cached outputs are emitted before any live event, in the
                                    // same order as params.
                                    handlerEvent.startWithArray(*cacheMessage)
                                } else handlerEvent
                            }
                        } else {
                            getHandlerEvent(
                                configuration,
                                params
                            )
                        }
                    }
                    else -> {
                        // 不支援其他類型的 觸發訊號
                        Flowable.empty()
                    }
                }
            flowable
        }
    }

    private fun getHandlerEvent(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>,
        hasAllNeedCache: Boolean = false
    ): Flowable<ChannelEvent> {
        // Set to true only when this call builds the shared chain, and not when an existing one is
        // reused from handlerEventMap.
        var isFirstSubscribe = false
        val handlerKey = EventFlowKey(configuration)
        // There is one shared handler stream per configuration. share() connects upstream on the
        // first subscriber and cancels it after the last one leaves. On subscribe it cancels any
        // pending delayed teardown for the class, so a quick resubscribe keeps the existing state.
        // On cancel it schedules removal of the disposable and the map entry through
        // delayOnCancel.
        val flowable = handlerEventMap[handlerKey] ?: channelEvent
            .also { isFirstSubscribe = true }
            .filter { isEventBelongsTo(configuration, it) }
            .doOnSubscribe {
                removeAndCancelDelayJob(configuration.kClass)
                // 第一次訂閱
                doAfterHasSubscribers(
                    channelEventProcessor
                ) {
                    // Runs once the channel processor has subscribers, so events produced by
                    // onFirstSubscribe are not emitted into a processor nobody listens to yet.
                    onFirstSubscribe(isFirstSubscribe, configuration, params, handlerKey)
                }
            }
            .doOnCancel {
                delayOnCancel(configuration.kClass) {
                    removeDisposable(configuration.kClass)
                    handlerEventMap.remove(handlerKey)
                }
            }.share().let { newFlowable ->
                handlerEventMap.putIfAbsent(handlerKey, newFlowable) ?: newFlowable
            }
        // These are the websocket values this caller asked for; the per-caller filtering below
        // matches against them.
        val paramValues = params.map { it.getParam(Api.WebSocket) }.toSet()
        // This outer chain is built per call, so each caller gets its own parameter filter over
        // the shared handler stream.
        return flowable
            .doOnSubscribe {
                // 真正的訂閱
                if (isFirstSubscribe && hasAllNeedCache) return@doOnSubscribe
                doAfterHasSubscribers(
                    channelEventProcessor,
                    historyEventProcessor,
                    webSocketProvider.processor
                ) {
                    onSubscribe(configuration, params)
                }
            }
            .map { channelEvent ->
                when (channelEvent) {
                    is ChannelEvent.Message.Output -> {
                        // Output events keep only the messages whose target is one of paramValues.
                        // For example, with paramValues {A,B}, targets [A,C] become a copy holding
                        // [A], and [C] alone drops the event. If nothing is removed, the original
                        // event passes through without copying.
                        var removed = false
                        val list = channelEvent.collection.filter { message ->
                            val target = configuration.targetFinder.getTarget(message)
                            paramValues.contains(target).apply {
                                if (!this) {
                                    removed = true
                                }
                            }
                        }
                        if (removed) {
                            if (list.isNotEmpty()) true to channelEvent.copy(collection = list)
                            else false to channelEvent
                        } else true to channelEvent
                    }
                    is ChannelEvent.Subscription -> {
                        // Subscription events pass only when redirectionHandler matches them
                        // against this caller's values. Other event kinds always pass.
                        val param = RedirectParam.RealTime(
                            configuration,
                            paramValues
                        )
                        val pass = redirectionHandler
                            .belongsTo(channelEvent, param)
                        pass to channelEvent
                    }
                    else -> {
                        true to channelEvent
                    }
                }
            }
            .filter { (pass, _) -> pass }
            .map { (_, event) -> event }
    }

    /**
     * 訊息是否需要給此 channel
     */
    private fun isEventBelongsTo(
        configuration: SubscriptionConfiguration.RealTime,
        event: ChannelEvent
    ): Boolean {
        // A configuration with no recorded values builds no keys, so any() is false and every
        // event is filtered out until onSubscribe records values.
        val subscribeValues = subscribeValuesMap[configuration]
        val keyList = subscribeValues?.map { values ->
            SubscriptionKey(
                base = configuration.subscribeChannel,
                value = values
            )
        } ?: emptyList()
        // 任一一個 subscription 是屬於這個 configuration 的 Event
        return keyList.any { key ->
            val param = RedirectParam.RealTime(
                configuration,
                subscribeValues,
                getProviderId(key)
            )
            // The provider id is passed along only for keys that are Subscribed. For other states
            // it is null.
            redirectionHandler.belongsTo(event, param)
        }
    }

    private fun getProviderId(key: SubscriptionKey): Long? {
        // Only the Subscribed state carries a provider id. DoingSubscribe, Unsubscribe and a
        // missing entry all give null.
        return when (val subscribeState = subscribeChannelMap[key]?.subscribeState) {
            is SubscribeState.DoingSubscribe -> null
            is SubscribeState.Unsubscribe -> null
            null -> {
                null
            }
            is SubscribeState.Subscribed -> {
                subscribeState.providerId
            }
        }
    }

    /**
     * 處理 websocket 即時數據
     */
    private fun getRealTimeChannelEvent(
        configuration: SubscriptionConfiguration.RealTime
    ): Flowable<ChannelEvent.Message> {
        val key = EventFlowKey(configuration)
        // Parses raw websocket messages on the computation scheduler and keeps only
        // RealTime.RawData that belongs to this configuration. The data manager's isLatestData
        // decides what passes. With no manager, the fallback pair (false, DEFAULT) is always
        // dropped.
        val flowable = realTimeChannelEventMap[key] ?: webSocketEvent
            .observeOn(Schedulers.computation())
            .filter { it is WebSocketEvent.Message }
            .cast(WebSocketEvent.Message::class.java)
            .map { message ->
                message.toChannelEvent(jsonParser)
            }
            .channelDebugLog("realTime") { event -> "$event" }
            .filter { it is ChannelEvent.Message.RealTime.RawData }
            .cast(ChannelEvent.Message.RealTime.RawData::class.java)
            .filter { channelEvent ->
                isEventBelongsTo(configuration, channelEvent)
            }
            .map { channelEvent ->
                eventDataManagerMap[configuration.kClass]?.isLatestData(channelEvent)
                    ?: (false to ChannelEvent.Message.Output.DEFAULT)
            }
            .filter { (isLatest, _) -> isLatest }
            .map { (_, message) -> message }
            .share().let { newChannelEvent ->
                realTimeChannelEventMap.putIfAbsent(key, newChannelEvent) ?: newChannelEvent
            }
        return flowable
    }

    private fun getStatusChannelEvent(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        val key = EventFlowKey(configuration)
        // Parses websocket messages that belong to this configuration and updates
        // subscribeChannelMap from them. It emits only Subscription events. Setup waits for all
        // three processors to have subscribers.
        val flowable = statusChannelEventMap[key] ?: webSocketEvent
            .observeOn(Schedulers.computation())
            .filter { it is WebSocketEvent.Message }
            .cast(WebSocketEvent.Message::class.java)
            .map { webSocketMessage ->
                webSocketMessage.toChannelEvent(jsonParser)
            }
            .filter {
                isEventBelongsTo(configuration, it)
            }
            .channelDebugLog("status") { event -> "$event" }
            .doOnSubscribe {
                doAfterHasSubscribers(
                    channelEventProcessor,
                    historyEventProcessor,
                    webSocketProvider.processor
                ) {
                    onStatusFirstSubscribe(configuration, params, key)
                }
            }
            .doOnCancel {
                // Runs when the last subscriber to the shared status stream cancels. It tears down
                // every recorded value for this configuration.
                val values = subscribeValuesMap[configuration] ?: emptySet()
                val registerKeys = values.map {
                    SubscriptionKey(
                        base = configuration.subscribeChannel,
                        value = it
                    )
                }
                registerKeys.forEach { registerKey ->
                    val state = subscribeChannelMap[registerKey]?.subscribeState
                    // Only a Subscribed entry has a provider id, so only those entries are
                    // unsubscribed on the socket. All entries are removed either way.
                    if (state is SubscribeState.Subscribed) {
                        webSocketProvider.unsubscribe(state.providerId)
                    }
                    subscribeChannelMap.remove(registerKey)
                }
                // It also drops the value set, all three cached streams for the key and the
                // class's data manager, so the next subscription starts from an empty state.
                subscribeValuesMap.remove(configuration)
                statusChannelEventMap.remove(key)
                realTimeChannelEventMap.remove(key)
                historyEventMap.remove(key)
                eventDataManagerMap.remove(configuration.kClass)
            }.doOnNext {
                // This runs before the Subscription filter, so it sees every event that belongs to
                // the configuration.
                when (it) {
                    is ChannelEvent.Subscription.Subscribe.Success -> {
                        // A blank value has no key to track, so it is ignored.
                        if (it.value.isBlank()) return@doOnNext
                        // The manager is created before history is fetched, so incoming history
                        // has a manager to land in. An existing manager is kept.
                        createEventDataManager(configuration)
                        // 拿取歷史資料
                        fetchHistory(
                            configuration,
                            arrayOf(it.value)
                        )
                        val key = SubscriptionKey(
                            base = configuration.subscribeChannel,
                            value = it.value
                        )
                        // Copies an existing entry so its other fields survive. Otherwise a new
                        // entry is created. Either way the state becomes Subscribed with the
                        // provider id from the event.
                        val newSubscribeState = subscribeChannelMap[key]?.copy(
                            subscribeState = SubscribeState.Subscribed(it.value, it.providerId)
                        ) ?: SubscribeChannel(
                            base = configuration.subscribeChannel,
                            subscribeState = SubscribeState.Subscribed(it.value, it.providerId)
                        )
                        subscribeChannelMap[key] = newSubscribeState
                    }
                    is ChannelEvent.Subscription.Subscribe.Failed -> {
                        if (it.value.isBlank()) return@doOnNext
                        val key = SubscriptionKey(
                            base = configuration.subscribeChannel,
                            value = it.value
                        )
                        // A failed subscribe is recorded as Unsubscribe, which lets a later
                        // onSubscribe call while connected send the subscribe again.
                        val newSubscribeState = subscribeChannelMap[key]?.copy(
                            subscribeState = SubscribeState.Unsubscribe(
                                value = it.value
                            )
                        ) ?: SubscribeChannel(
                            base = configuration.subscribeChannel,
                            subscribeState = SubscribeState.Unsubscribe(
                                value = it.value
                            )
                        )
                        subscribeChannelMap[key] = newSubscribeState
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            .filter { it is ChannelEvent.Subscription }
            .share().let { newChannelEvent ->
                statusChannelEventMap.putIfAbsent(key, newChannelEvent) ?: newChannelEvent
            }
        return flowable
    }

    /**
     * 訂閱資料
     */
    private fun onSubscribe(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<IHistoryParam>
    ) {
        // Pairs each param with the key built from its websocket value.
        val pairs = params.map { historyParam ->
            val key = SubscriptionKey(
                base = configuration.subscribeChannel,
                value = historyParam.getParam(Api.WebSocket)
            )
            key to historyParam
        }
        // The new values are added to the existing set. Duplicates collapse, so subscribing A then
        // A,B records {A,B}.
        val originSet =
            (subscribeValuesMap[configuration] ?: emptySet()) + pairs
                .map { it.first.value }.toSet()
        subscribeValuesMap[configuration] = originSet.toSet()
        // When connected, keys with no entry or an Unsubscribe entry are sent, and the state
        // returned by sendAndGetState is stored. Keys in DoingSubscribe or Subscribed are left
        // alone, so a subscribe is never sent twice.
        if (webSocketProvider.state.isConnected) {
            // 如果網路連線 就直接訂閱
            pairs.forEach { (key, historyParam) ->
                val subscribeChannel = subscribeChannelMap[key]
                if (subscribeChannel == null) {
                    val subscribeState = sendAndGetState(key, historyParam)
                    val newSubscribeChannel = SubscribeChannel(
                        base = key.base,
                        subscribeState = subscribeState
                    )
                    subscribeChannelMap[key] = newSubscribeChannel
                } else when (subscribeChannel.subscribeState) {
                    is SubscribeState.Unsubscribe -> {
                        val newSubscribeChannel = subscribeChannel.copy(
                            subscribeState = sendAndGetState(key, historyParam)
                        )
                        subscribeChannelMap[key] = newSubscribeChannel
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        } else {
            // When disconnected, nothing is sent. Every key ends up in Unsubscribe, so it is sent
            // once onSubscribe runs again while connected.
            pairs.forEach { (key, historyParam) ->
                val subscribeChannel = subscribeChannelMap[key]
                val param = historyParam.getParam(Api.WebSocket)
                if (subscribeChannel == null) {
                    val newSubscribeChannel = SubscribeChannel(
                        base = key.base,
                        subscribeState = SubscribeState.Unsubscribe(
                            value = param
                        )
                    )
                    subscribeChannelMap[key] = newSubscribeChannel
                } else when (subscribeChannel.subscribeState) {
                    // A non-Unsubscribe entry is replaced by a new SubscribeChannel holding only
                    // the base and the Unsubscribe state. It is not a copy of the old entry.
                    !is SubscribeState.Unsubscribe -> {
                        subscribeChannelMap[key] = SubscribeChannel(
                            base = key.base,
                            subscribeState = SubscribeState.Unsubscribe(
                                value = param
                            )
                        )
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * 拿歷史資料
     */
    private fun getHistoryChannelEvent(
        configuration: SubscriptionConfiguration.RealTime
    ): Flowable<ChannelEvent> {
        val key = EventFlowKey(configuration)
        // Narrows the shared history source to events belonging to this configuration. The shared
        // result is cached per key.
        val flowable = historyEventMap[key] ?: historyEvent
            .filter { isEventBelongsTo(configuration, it) }
            .channelDebugLog("HistoryDebug") { event -> "$event" }
            .share().let { newFlowable ->
                historyEventMap.putIfAbsent(key, newFlowable) ?: newFlowable
            }
        return flowable
    }

    private fun createEventDataManager(configuration: SubscriptionConfiguration) {
        val kClass = configuration.kClass
        // A manager is created only when none exists for the class. Without a factory, or when the
        // factory returns null, NonCacheDataManager is used.
        if (eventDataManagerMap[kClass] == null) {
            val manager = managerFactoryMap[configuration.kClass]?.getManager(configuration)
                ?: NonCacheDataManager()
            eventDataManagerMap[kClass] = manager
        }
    }

    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // LiquidationSignal data is never cleared here. Every other class clears its manager's
        // data, if it has one.
        if (configuration.kClass == LiquidationSignal::class) {
            // 爆倉資料不刷新
            return
        }
        eventDataManagerMap[configuration.kClass]?.onDataClear()
    }

    /**
     * 拿歷史資料
     */
    private fun fetchHistory(
        configuration: SubscriptionConfiguration,
        params: Array<String>
    ) {
        // History is loaded only for the SIGNAL recover type with a RealTime configuration. All
        // other cases do nothing.
        when (configuration.recoverType) {
            Information.Recover.SIGNAL -> {
                /**
                 * 爆倉歷史
                 */
                if (configuration is SubscriptionConfiguration.RealTime) {
                    fetchHistorySignal(configuration, params)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    protected fun getSuffix(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<String>
    ): String {
        // There is no separator between the class name and the first param. For example, a channel
        // class named X with params [A, B] gives "XA_B". This string is used as the key of the
        // fetched Output and as part of the DAO save type.
        return configuration.subscribeChannel::class.simpleName + params.joinToString("_")
    }

    /**
     * 爆倉歷史
     */
    private fun fetchHistorySignal(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<String>
    ) {
        ioScope.launch {
            // Runs on ioScope. CacheStrategy.Non always goes to the remote API and never checks
            // the local cache.
            if (configuration.cacheStrategy == CacheStrategy.Non) {
                /**
                 * 如果快取策略是Non, 就是單純從 remote 拿取資料, 不用查詢 dao
                 */
                fetchFromRemoteSignal(configuration, params)
                return@launch
            }
            // The same instant is used for the strategy check and for the local read, so both
            // agree on what is fresh.
            val nowTime = CalendarUtil.taiwanTime
            val suffix = getSuffix(configuration, params)
            // If checkCacheStrategy returns false, the data is fetched remotely. If it returns
            // true, it is read from the DAO.
            if (!checkCacheStrategy(suffix, configuration, nowTime)) {
                fetchFromRemoteSignal(configuration, params)
            } else fetchFromLocalSignal(configuration, nowTime, params)
        }
    }

    private suspend fun fetchFromRemoteSignal(
        configuration: SubscriptionConfiguration.RealTime,
        params: Array<String>
    ) {
        withContext(ioDispatcher) {
            // Every fetched message is wrapped in an Output keyed by this request's suffix.
            val signalParser = signalParserMap[configuration.kClass]
            val suffix = getSuffix(configuration, params)
            val history =
                Api.fetchSignalData(params, configuration.kClass, signalParser)
                    .map { message ->
                        Output(message).apply { key = suffix }
                    }
            val set = params.toSet()
            if (history.isNotEmpty()) {
                val originCacheStrategy = configuration.cacheStrategy
                // OneSecond and TenSeconds are saved as OneMinute. FiveMin first deletes every
                // stored row of this save type and then saves. FifteenMin, ThirtyMin and OneMinute
                // are saved as they are. Any other strategy skips saving, but the result is still
                // emitted.
                val cacheStrategy = when (originCacheStrategy) {
                    CacheStrategy.OneSecond -> CacheStrategy.OneMinute
                    CacheStrategy.TenSeconds -> CacheStrategy.OneMinute
                    CacheStrategy.FiveMin -> {
                        additionDao.deleteAll(
                            getSaveType(configuration.kClass, getSuffix(configuration, params))
                        )
                        CacheStrategy.FiveMin
                    }
                    CacheStrategy.FifteenMin -> CacheStrategy.FifteenMin
                    CacheStrategy.ThirtyMin -> CacheStrategy.ThirtyMin
                    CacheStrategy.OneMinute -> CacheStrategy.OneMinute
                    else -> null
                }
                cacheStrategy?.let { strategy ->
                    additionDao.saveTransaction(
                        outputList = history,
                        cacheStrategy = strategy,
                        dataType = configuration.kClass,
                        subfix = getSuffix(configuration, params),
                        version = configuration.version
                    )
                }
                // 依 key 分組, 優先取最新且符合訂閱值的資料
                val collection = history.groupBy { output ->
                    (output.key to output.subKey)
                }.mapNotNull { entry ->
                    val list = entry.value.sortedByDescending {
                        it.timestamp
                    }
                    // Rows are grouped by (key, subKey), and each group is sorted newest first.
                    // The pick is the newest row whose v1, l or s equals a requested param, or
                    // else the newest row. For example, with params {A} and rows t=3 (v1 B) and
                    // t=2 (l A), the input of t=2 is chosen. Groups with an empty or null input
                    // are dropped, and the rest are flattened.
                    val bases =
                        list.firstOrNull { output ->
                            listOf(output.v1, output.l, output.s)
                                .toSet().intersect(set).isEmpty().not()
                        }?.input ?: list.firstOrNull()?.input
                    if (bases.isNullOrEmpty()) null
                    else bases
                }.flatten()
                // The result goes to historyEventProcessor, where the per-configuration history
                // filters pick it up.
                historyEventProcessor.onNext(
                    ChannelEvent.Message.History.RealTime(
                        klass = configuration.kClass,
                        collection = collection
                    )
                )
            } else {
                // An empty fetch still emits an empty History event, so listeners always receive a
                // result.
                historyEventProcessor.onNext(
                    ChannelEvent.Message.History.RealTime(
                        klass = configuration.kClass,
                        collection = emptyList()
                    )
                )
            }
        }
    }

    private suspend fun fetchFromLocalSignal(
        configuration: SubscriptionConfiguration.RealTime,
        nowTime: Calendar,
        params: Array<String>
    ) {
        withContext(ioDispatcher) {
            val set = params.toSet()
            // Reads rows for this class and suffix, passing the current time and the configuration
            // version to the DAO query.
            val selectAll = additionDao.getAll(
                saveType = getSaveType(
                    kClass = configuration.kClass,
                    subfix = getSuffix(configuration, params)
                ),
                timestamp = nowTime.timeInMillis,
                version = configuration.version
            )

            // Uses the same per-group selection as the remote path, run on operatorDispatcher, so
            // cached and fetched history produce the same shape.
            val tempOutputData = withContext(operatorDispatcher) {
                // 依 key 分組, 優先取最新且符合訂閱值的資料
                selectAll.groupBy { output ->
                    (output.key to output.subKey)
                }.mapNotNull { entry ->
                    val list = entry.value.sortedByDescending {
                        it.timestamp
                    }
                    val bases =
                        list.firstOrNull { output ->
                            listOf(output.v1, output.l, output.s)
                                .toSet().intersect(set).isEmpty().not()
                        }?.input ?: list.firstOrNull()?.input
                    if (bases.isNullOrEmpty()) null
                    else bases
                }.flatten()
            }

            // The local result is emitted even when it is empty, like the remote path.
            historyEventProcessor.onNext(
                ChannelEvent.Message.History.RealTime(
                    klass = configuration.kClass,
                    collection = tempOutputData
                )
            )
        }
    }
}
