/*
 * Turns requests for real-time information types into shared Rx streams. These streams drive one
 * websocket subscription per channel, recover history from the remote service or a local cache,
 * and replay cached data to late subscribers. getChannel maps each class to a per-configuration
 * handler stream. When that stream connects, it merges a status stream, a real-time message stream
 * and a history stream into channelEventProcessor, and subscribing the status stream is what leads
 * to onSubscribe on the websocket. Subscription state lives in subscribeChannelMap and moves from
 * DoingSubscribe to Subscribed or Unsubscribe as results arrive; the Subscribed providerId is what
 * each belongsTo filter uses to route events. A success creates the data manager and starts the
 * history fetch, and cancelling the status stream unsubscribes and drops every per-key stream and
 * the manager, so later callers rebuild them.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.ext.toChannelEvent
import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionCache
import com.privovio.additionalinformation.model.local.AdditionDao
import com.privovio.additionalinformation.model.local.CacheStrategy
import com.privovio.additionalinformation.model.local.StrategyDao
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.WebSocketEvent
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CalendarUtil
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * Abstract, with getChannel and refreshAdditionData final. managerFactoryMap supplies per-class
 * data managers and jsonParser turns websocket messages into ChannelEvent values; the other
 * parameters go to CacheHandler unchanged.
 */
internal abstract class SimpleSubscriptionHandler(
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

    companion object {
        /**
         * Value used for every whole-channel key and state this class writes, which is why
         * subscription results with a non-blank value are skipped below.
         */
        private const val EMPTY_STRING = ""
    }

    /**
     * One shared status stream per configuration key; the entry is removed on that stream's cancel
     * so the next request builds a fresh one.
     */
    private val statusChannelEventMap by lazy {
        ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>>()
    }

    /**
     * Shared real-time streams per configuration key, cleared by the status stream's cancel
     * handler.
     */
    private val realTimeChannelEventMap by lazy {
        ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent.Message>>()
    }

    /**
     * Built once from the base class's history source over eventDataManagerMap; every
     * configuration shares it and getHistoryChannelEvent narrows it per configuration.
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy {
        createHistoryEvent(eventDataManagerMap = eventDataManagerMap)
    }

    private val redirectionHandler: RedirectionHandler by lazy {
        RedirectionHandler()
    }

    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // No classes gives a stream that completes at once without items.
        if (klass.isEmpty()) return Flowable.empty()

        val flowableList = getChannelEvent(klass)
        return when {
            // A single class returns its stream as is; several are merged so events of all classes
            // interleave in arrival order.
            flowableList.size == 1 -> flowableList.first()
            else -> Flowable.merge(flowableList)
        }
    }

    private fun getChannelEvent(kClassArray: Array<out KClass<*>>): List<Flowable<ChannelEvent>> {
        // One stream per class in input order; a class with no configuration or a non-RealTime one
        // yields an empty stream, which adds nothing to the merge.
        return kClassArray.map { kClass ->
            val configuration =
                kClassToConfigurationMap[kClass]
            if (configuration is SubscriptionConfiguration.RealTime) {
                when {
                    // LiquidationSignal skips the cache replay: no data manager is created for it
                    // on subscribe success, and its status stream passes fewer processors.
                    configuration.kClass == LiquidationSignal::class -> getHandlerEvent(
                        kClass = kClass,
                        configuration = configuration,
                        isLiquidationSignal = true
                    )
                    else -> {
                        val eventDataManager = eventDataManagerMap[kClass]
                        // Only Cache.Single entries contribute their base data; other cache kinds
                        // are dropped, and a missing manager gives an empty list.
                        val cacheData =
                            eventDataManager?.getAllCache(key = AllKey())?.mapNotNull { cache ->
                                cache.let { it as? Cache.Single }?.base
                            } ?: emptyList()

                        when {
                            cacheData.isEmpty() -> {
                                getHandlerEvent(
                                    kClass = kClass,
                                    configuration = configuration,
                                    isLiquidationSignal = false
                                )
                            }
                            else -> {
                                val subscribeChannel =
                                    subscribeChannelMap[SubscriptionKey(
                                        subscribeChannel = configuration.subscribeChannel,
                                        value = EMPTY_STRING
                                    )]
                                val subscribeState = subscribeChannel?.subscribeState
                                // Cached data is replayed only while the whole-channel state is
                                // Subscribed; any other state, or no entry at all, gives the plain
                                // handler stream.
                                when {
                                    subscribeState !is SubscribeState.Subscribed -> {
                                        getHandlerEvent(
                                            kClass = kClass,
                                            configuration = configuration,
                                            isLiquidationSignal = false
                                        )
                                    }
                                    else -> {
                                        // startWith emits the cached rows as one Output ahead of
                                        // anything from the shared stream, so a late subscriber
                                        // sees current data at once. It is applied per caller and
                                        // does not change the stream stored in handlerEventMap.
                                        getHandlerEvent(
                                            kClass = kClass,
                                            configuration = configuration,
                                            isLiquidationSignal = false
                                        ).startWith(
                                            ChannelEvent.Message.Output(
                                                kClass = kClass,
                                                collection = cacheData
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else Flowable.empty()
        }
    }

    private fun getHandlerEvent(
        kClass: KClass<*>,
        configuration: SubscriptionConfiguration.RealTime,
        isLiquidationSignal: Boolean
    ): Flowable<ChannelEvent> {
        val eventFlowKey = EventFlowKey(configuration = configuration)
        // Reusing the stored stream means all callers for one configuration share a single
        // upstream subscription through share().
        return handlerEventMap.getOrPut(eventFlowKey) {
            // Narrows channelEvent to events routed to this configuration, reading the providerId
            // current at the time of each event.
            channelEvent
                .filter { channelEvent ->
                    redirectionHandler.belongsTo(
                        channelEvent = channelEvent,
                        param = RedirectParam.RealTime(
                            configuration = configuration,
                            providerId = getProviderId(configuration)
                        )
                    )
                }
                .doOnSubscribe {
                    // Runs when share() connects: on the first subscriber, or again after all had
                    // left. Cancelling the pending delayed cleanup first keeps a quick resubscribe
                    // from losing its disposable and map entry.
                    removeAndCancelDelayJob(kClass = kClass)
                    doAfterHasSubscribers(channelEventProcessor) {
                        // Subscribing status, real-time and history streams into
                        // channelEventProcessor is what triggers the status stream's doOnSubscribe
                        // and so the websocket subscribe.
                        Flowable.merge(
                            getStatusChannelEvent(configuration, isLiquidationSignal),
                            getRealTimeChannelEvent(kClass, configuration),
                            getHistoryChannelEvent(configuration)
                        ).subscribe(channelEventProcessor)
                    }
                }
                .doOnCancel {
                    // Cleanup is deferred through delayOnCancel. Removing the map entry makes the
                    // next getHandlerEvent call build a new stream.
                    delayOnCancel(kClass) {
                        removeDisposable(kClass = kClass)
                        handlerEventMap.remove(eventFlowKey)
                    }
                }
                .share()
        }
    }

    private fun getProviderId(
        configuration: SubscriptionConfiguration.RealTime
    ): Long? {
        val subscribeChannel =
            subscribeChannelMap[SubscriptionKey(
                subscribeChannel = configuration.subscribeChannel,
                value = EMPTY_STRING
            )]
        val subscribeState = subscribeChannel?.subscribeState
        // Only a confirmed subscription has a providerId; while subscribing, after a failure or
        // before any attempt, the result is null and belongsTo receives null.
        val providerId = when (subscribeState) {
            is SubscribeState.DoingSubscribe, is SubscribeState.Unsubscribe, null -> {
                null
            }
            is SubscribeState.Subscribed -> {
                subscribeState.providerId
            }
        }
        return providerId
    }

    /**
     * 此方法有一些特別，會回傳收到 websocket 訊息後，判定是否該筆訊息的內容是提供給 [kClass]，只有符合的訊息才會往下傳遞。
     */
    private fun getRealTimeChannelEvent(
        kClass: KClass<*>,
        configuration: SubscriptionConfiguration.RealTime
    ): Flowable<ChannelEvent.Message> {
        // The key depends only on configuration, so a later call with another kClass but the same
        // configuration gets the stream built first, including the kClass it captured for the
        // manager lookup.
        val channelEventKey = EventFlowKey(configuration = configuration)
        return realTimeChannelEventMap.getOrPut(channelEventKey) {
            // observeOn moves parsing and manager checks onto the computation scheduler.
            webSocketEvent
                .observeOn(Schedulers.computation())
                .filter { event ->
                    when (event) {
                        is WebSocketEvent.Message -> true
                        else -> false
                    }
                }
                .cast(WebSocketEvent.Message::class.java)
                .map { it.toChannelEvent(jsonParser = jsonParser) }
                .filter { channelEvent ->
                    redirectionHandler.belongsTo(
                        channelEvent = channelEvent,
                        param = RedirectParam.RealTime(
                            configuration = configuration,
                            providerId = getProviderId(configuration)
                        )
                    )
                }
                .channelDebugLog(tag = "realTime") { it.toString() }
                .filter { channelEvent ->
                    when (channelEvent) {
                        is ChannelEvent.Message.RealTime.RawData -> true
                        else -> false
                    }
                }
                .cast(ChannelEvent.Message.RealTime.RawData::class.java)
                .map { rawData ->
                    when (configuration.kClass) {
                        // LiquidationSignal rows are parsed directly with the configuration's
                        // parser and forwarded without any manager check.
                        LiquidationSignal::class -> {
                            true to ChannelEvent.Message.Output(
                                kClass = LiquidationSignal::class,
                                collection = rawData.dataCollection.map { configuration.parser.parse(it) }
                            )
                        }
                        else -> {
                            // Other types ask their manager whether the raw data is newer, and
                            // only the second pair element moves on. With no manager the pair
                            // holds Output.DEFAULT, which passes the next filter only if its
                            // collection is non-empty. The Boolean first element is never read
                            // below.
                            eventDataManagerMap[kClass]?.isLatestData(event = rawData)
                                ?: (false to ChannelEvent.Message.Output.DEFAULT)
                        }
                    }
                }
                .filter { (it.second as? ChannelEvent.Message.Output)?.collection?.isNotEmpty() == true }
                .map<ChannelEvent.Message> { it.second }
                .share()
        }
    }

    /**
     * 取得狀態監聽器, 只有在狀態改變時才會收到資料
     */
    private fun getStatusChannelEvent(
        configuration: SubscriptionConfiguration.RealTime,
        isLiquidationSignal: Boolean
    ): Flowable<ChannelEvent> {
        // Status, real-time and history streams all use this same key, so the cancel handler can
        // clear all three maps with it.
        val channelEventKey = EventFlowKey(configuration = configuration)
        val subscribeChannel = configuration.subscribeChannel
        return statusChannelEventMap.getOrPut(channelEventKey) {
            // doOnNext updates subscription state for every routed event before isStatusOutput
            // trims what is emitted, so state changes even for events callers never receive.
            webSocketEvent
                .filter { event ->
                    when (event) {
                        is WebSocketEvent.Message -> true
                        else -> false
                    }
                }
                .cast(WebSocketEvent.Message::class.java)
                .map { it.toChannelEvent(jsonParser = jsonParser) }
                .filter { channelEvent ->
                    /**
                     * 如果有重新訂閱, 則直接透過 key 值做切換
                     */
                    redirectionHandler.belongsTo(
                        channelEvent = channelEvent,
                        param = RedirectParam.RealTime(
                            configuration = configuration,
                            providerId = getProviderId(configuration)
                        )
                    )
                }
                .channelDebugLog(tag = "status") { it.toString() }
                .doOnSubscribe {
                    // Liquidation signals pass only channelEventProcessor and the websocket
                    // processor because they never fetch history; other types also pass
                    // historyEventProcessor.
                    when {
                        isLiquidationSignal -> {
                            doAfterHasSubscribers(channelEventProcessor, webSocketProvider.processor) {
                                onSubscribe(configuration = configuration)
                            }
                        }
                        else -> {
                            doAfterHasSubscribers(
                                channelEventProcessor,
                                historyEventProcessor,
                                webSocketProvider.processor
                            ) {
                                onSubscribe(configuration = configuration)
                            }
                        }
                    }
                }
                .doOnCancel {
                    // Runs when the last subscriber of the shared status stream leaves. Only a
                    // Subscribed state has a providerId to unsubscribe with; DoingSubscribe or
                    // Unsubscribe entries are simply dropped.
                    val subscriptionKey = SubscriptionKey.forTypeAll(subscribeChannel)
                    subscribeChannelMap[subscriptionKey]
                        ?.subscribeState
                        ?.takeIf { it is SubscribeState.Subscribed }
                        ?.run {
                            val subscribedState = this as SubscribeState.Subscribed
                            webSocketProvider.unsubscribe(providerId = subscribedState.providerId)
                        }
                    // Clearing the state and every per-key stream makes the next subscribe start
                    // over: onSubscribe finds no entry and subscribes again. Removing the manager
                    // also discards its cache, so getChannelEvent replays nothing afterwards.
                    subscribeChannelMap.remove(subscriptionKey)
                    statusChannelEventMap.remove(key = channelEventKey)
                    realTimeChannelEventMap.remove(key = channelEventKey)
                    historyEventMap.remove(key = channelEventKey)
                    eventDataManagerMap.remove(configuration.kClass)
                }
                .doOnNext { channelEvent ->
                    when (channelEvent) {
                        is ChannelEvent.Subscription.Subscribe.Success -> {
                            // Only whole-channel results change state here.
                            if (channelEvent.value.isNotBlank()) return@doOnNext

                            // 訂閱成功時先建立 EventDataManager 並抓取歷史資料
                            if (configuration.kClass != LiquidationSignal::class) {
                                createEventDataManager(configuration)
                                fetchHistory(configuration = configuration)
                            }
                            // From this write on, getProviderId returns this providerId, so every
                            // belongsTo filter for the configuration routes by it.
                            subscribeChannelMap[SubscriptionKey.forTypeAll(subscribeChannel)] =
                                SubscribeChannel(
                                    subscribeChannel = subscribeChannel,
                                    subscribeState = SubscribeState.Subscribed(
                                        subscribeValue = EMPTY_STRING,
                                        providerId = channelEvent.providerId
                                    )
                                )
                        }
                        is ChannelEvent.Subscription.Subscribe.Failed -> {
                            if (channelEvent.value.isNotBlank()) return@doOnNext

                            // Recording Unsubscribe lets a later onSubscribe call try again while
                            // connected.
                            subscribeChannelMap[SubscriptionKey.forTypeAll(subscribeChannel)] =
                                SubscribeChannel(
                                    subscribeChannel = subscribeChannel,
                                    subscribeState = SubscribeState.Unsubscribe(EMPTY_STRING)
                                )
                        }
                        else -> Unit
                    }
                }
                .filter(::isStatusOutput)
                .share()
        }
    }

    private fun getHistoryChannelEvent(configuration: SubscriptionConfiguration.RealTime): Flowable<ChannelEvent> {
        val historyEventKey = EventFlowKey(configuration = configuration)
        return historyEventMap.getOrPut(historyEventKey) {
            // Narrows the one shared history source by configuration, so a batch fetched for one
            // type reaches only that type's handler stream.
            historyEvent
                .filter { channelEvent ->
                    redirectionHandler.belongsTo(
                        channelEvent = channelEvent,
                        param = RedirectParam.RealTime(
                            configuration = configuration,
                            providerId = getProviderId(configuration)
                        )
                    )
                }
                .channelDebugLog(tag = "HistoryDebug") { it.toString() }
                .share()
        }
    }

    /**
     * 訂閱事件
     *
     * @param configuration
     */
    private fun onSubscribe(configuration: SubscriptionConfiguration.RealTime) {
        logOnSubscribe(dataType = configuration.dataType)
        // A subscription is requested only when no entry exists or the last one ended in
        // Unsubscribe. DoingSubscribe and Subscribed entries are left alone, so a repeated call
        // sends no second request. Example: connected, no entry, and subscribe returns true gives
        // DoingSubscribe; a later call with that entry does nothing.
        val subscriptionKey = SubscriptionKey.forTypeAll(subscribeChannel = configuration.subscribeChannel)
        if (webSocketProvider.state.isConnected()) {
            val subscribeChannel = subscribeChannelMap[subscriptionKey]
            if (subscribeChannel == null) {
                val state: SubscribeState =
                    if (webSocketProvider.subscribe(configuration.subscribeChannel)) {
                        SubscribeState.DoingSubscribe(EMPTY_STRING)
                    } else {
                        // A false return from subscribe records Unsubscribe, so the next connected
                        // call retries.
                        SubscribeState.Unsubscribe(EMPTY_STRING)
                    }
                subscribeChannelMap[subscriptionKey] =
                    SubscribeChannel(
                        subscribeChannel = configuration.subscribeChannel,
                        subscribeState = state
                    )
            } else if (subscribeChannel.subscribeState is SubscribeState.Unsubscribe) {
                val state: SubscribeState =
                    if (webSocketProvider.subscribe(configuration.subscribeChannel)) {
                        SubscribeState.DoingSubscribe(EMPTY_STRING)
                    } else {
                        SubscribeState.Unsubscribe(EMPTY_STRING)
                    }
                subscribeChannelMap[subscriptionKey] =
                    subscribeChannel.copy(subscribeState = state)
            }
        } else {
            // While disconnected, any existing state, Subscribed included, becomes Unsubscribe, so
            // the next connected call subscribes again.
            subscribeChannelMap[subscriptionKey] =
                SubscribeChannel(
                    subscribeChannel = configuration.subscribeChannel,
                    subscribeState = SubscribeState.Unsubscribe(EMPTY_STRING)
                )
        }
    }

    private fun createEventDataManager(configuration: SubscriptionConfiguration) {
        // An existing manager is kept. The class's factory is used only when none exists, and a
        // class without a factory gets a NonCacheDataManager.
        eventDataManagerMap.getOrPut(configuration.kClass) {
            val factory = managerFactoryMap[configuration.kClass]
            factory?.getManager(configuration = configuration)
                ?: NonCacheDataManager()
        }
    }

    /**
     * 抓取歷史資料, 並不一定包含快取的歷史資料
     * 歷史資料是否需要快取取決於使用者在建立 conf 時, 選擇的 [CacheStrategy]
     */
    private fun fetchHistory(configuration: SubscriptionConfiguration) {
        // Only Recover.ALL with a RealTime configuration fetches anything; every other recover
        // type has an empty branch and emits no history event.
        when (configuration.recoverType) {
            Information.Recover.ALL -> {
                if (configuration is SubscriptionConfiguration.RealTime) {
                    fetchHistoryAll(configuration = configuration)
                }
            }
            Information.Recover.NON,
            Information.Recover.TARGET,
            Information.Recover.SIGNAL,
            Information.Recover.MULTIPLE,
            Information.Recover.OtherQuery,
            Information.Recover.HISTORY -> {

            }
        }
    }

    private fun fetchHistoryAll(configuration: SubscriptionConfiguration.RealTime) {
        // Launching on ioScope lets the doOnNext handler that calls this return without waiting
        // for the fetch.
        ioScope.launch {
            when (configuration.cacheStrategy) {
                CacheStrategy.Non -> {
                    fetchFromRemote(configuration = configuration)
                }
                else -> {
                    val nowTime = CalendarUtil.getTaiwanTime()
                    // The suffix is built the same way processRemoteList builds it when saving, so
                    // both use the subscribe channel's simple class name.
                    val shouldUseCache: Boolean = checkCacheStrategy(
                        suffix = configuration.subscribeChannel::class.simpleName.toString(),
                        configuration = configuration,
                        nowTime = nowTime
                    )
                    // false goes to the remote service; true reads local rows for this nowTime and
                    // the configuration's version.
                    when {
                        !shouldUseCache -> fetchFromRemote(configuration = configuration)
                        else -> fetchFromLocal(configuration = configuration, nowTime = nowTime)
                    }
                }
            }
        }
    }

    /**
     * 從遠端取得歷史全部資料
     *
     * @param configuration 歷史資料定義
     */
    private suspend fun fetchFromRemote(configuration: SubscriptionConfiguration.RealTime) {
        withContext(ioDispatcher) {
            // getAll yields a Result; a failure becomes ChannelEvent.Error on
            // historyEventProcessor and nothing is written to the cache.
            webImpl
                .getAll(
                    channels = configuration.subscribeChannel.columnNames,
                    dataType = configuration.dataType,
                    processSteps = emptyList()
                )
                .onFailure { error ->
                    historyEventProcessor.onNext(ChannelEvent.Error(configuration.kClass, error))
                }
                .onSuccess { remoteList ->
                    withContext(ioDispatcher + NonCancellable) {
                        // NonCancellable lets the cache write finish even if the surrounding
                        // coroutine is cancelled, and it completes before the history batch is
                        // emitted.
                        processRemoteList(configuration = configuration, remoteList = remoteList)
                    }
                    historyEventProcessor.onNext(
                        ChannelEvent.Message.History.RealTime(
                            kClass = configuration.kClass,
                            dataCollection = remoteList
                        )
                    )
                }
        }
    }

    private suspend fun fetchFromLocal(configuration: SubscriptionConfiguration.RealTime, nowTime: Calendar) {
        withContext(ioDispatcher) {
            // Rows are read by data type, request time and version; an empty result still emits an
            // empty history batch.
            val localList = additionDao.getAll(
                dataType = configuration.dataType,
                nowTime = nowTime.timeInMillis,
                version = configuration.version
            )
            // Sorting runs on operatorDispatcher, apart from the IO work around it.
            val result = withContext(operatorDispatcher) {
                outputData(localList)
            }
            historyEventProcessor.onNext(
                ChannelEvent.Message.History.RealTime(
                    kClass = configuration.kClass,
                    dataCollection = result
                )
            )
        }
    }

    /**
     * Keeps the fetched rows for the cache time of [configuration], stored under its data type.
     */
    private suspend fun processRemoteList(configuration: SubscriptionConfiguration.RealTime, remoteList: List<List<String>>) {
        // With no cache strategy nothing is stored and no strategy record is saved.
        if (configuration.cacheStrategy is CacheStrategy.Non) return
        val expiredTime = cacheTimeCalculator.getExpiredTime(CalendarUtil.getTaiwanTime(), configuration.cacheStrategy)
        // Each row keeps its position in remoteList as a Long, e.g. the first row 0 and the third
        // 2, all with one expiry and the configuration's version.
        additionDao.insertAll(remoteList.mapIndexed { index, row ->
            AdditionCache(configuration.dataType, index.toLong(), row, expiredTime.timeInMillis, configuration.version)
        })
        // Uses the same suffix as the checkCacheStrategy call in fetchHistoryAll.
        expiredTime.saveToLocalStrategy(
            suffix = configuration.subscribeChannel::class.simpleName.toString(),
            type = configuration.kClass,
            version = configuration.version
        )
    }

    /**
     * Orders cached rows by comparison and returns only their values, e.g. rows with comparison 2,
     * 0, 1 come out as 0, 1, 2.
     */
    private fun outputData(localList: List<AdditionCache>): List<List<String>> =
        localList.sortedBy { it.comparison }.map { it.value }

    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        when (configuration.kClass) {
            // No manager is created for LiquidationSignal on subscribe, so there is nothing to
            // clear; other types clear their manager's data if one exists.
            LiquidationSignal::class -> Unit
            else -> {
                eventDataManagerMap[configuration.kClass]
                    ?.onDataClear()
            }
        }
    }
}
