/*
 * Serves per-class event streams for additional-information data by combining cached rows, history
 * fetched by target, and live channel events. getChannel builds one shared stream per
 * configuration and processing steps, puts any latest cached values from the class's data manager
 * in front of it, and narrows live output to each caller's targets. History fetches wait for the
 * LiquidationSignal subscription: until it succeeds, requested params are only recorded in
 * additionParamMap as unsent, and onReceiveSubscribe later fetches the ones still unsent. A fetch
 * reads the local addition cache when the cache strategy still maps the save suffix, and otherwise
 * calls the remote target API and stores the rows per target. Both paths emit through
 * historyEventProcessor, and the unsubscribe and close callbacks reset the sent flags so the next
 * successful subscription fetches again.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.ext.asRequestSteps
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
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CalendarUtil
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Flowable
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends CacheHandler with target-keyed history recovery; managerFactoryMap supplies data
 * managers per class, and any class without a factory gets a NonCacheDataManager.
 */
internal abstract class TargetCacheHandler(
    webSocketProvider: IWebSocketProvider, webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao,
    additionDao: AdditionDao,
    private val managerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>,
    protected val providerIdToSubscriberInfoMap: Map<Long, SubscriberInfo>,
    private val jsonParser: JsonParser,
    operatorDispatcher: CoroutineDispatcher = Dispatchers.Default,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CacheHandler(
    webSocketProvider = webSocketProvider, webImpl = webImpl,
    kClassToConfigurationMap = kClassToConfigurationMap,
    eventDataManagerMap = eventDataManagerMap, strategyDao = strategyDao,
    additionDao = additionDao,
    operatorDispatcher = operatorDispatcher, ioDispatcher = ioDispatcher
) {

    companion object {

        /**
         * 30 * 1000 milliseconds, which is 30 seconds.
         */
        const val TEMP_COMMODITY_DELAY_FETCH_WAIT_TIME = 30 * 1000L
    }

    /**
     * Volatile because it is written from subscription callbacks and read inside coroutines and Rx
     * callbacks. It turns true on a successful LiquidationSignal subscription and turns false on
     * that subscription's unsubscribe or on close. While it is false, checkOrFetchHistory and
     * checkReferenceSubscriptionStatus only record params and never fetch.
     */
    @Volatile
    protected var receiveLiquidationSignalSubscription = false

    /**
     * Drops History.Addition events for classes that no longer have a data manager, such as after
     * the history flow's cancel removed it. Every other event type passes through.
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy {
        historyEventProcessor.filter { event ->
            event !is ChannelEvent.Message.History.Addition || eventDataManagerMap.containsKey(event.kClass)
        }
    }

    /**
     * Keyed by class and the param's WebSocket form; the value tells whether history for that
     * param has been fetched since the last successful LiquidationSignal subscription. A given
     * class and param pair holds only one status, so recording the same pair again overwrites the
     * earlier one.
     */
    private val additionParamMap: ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus> by lazy {
        ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus>()
    }

    private val redirectionHandler: RedirectionHandler by lazy {
        RedirectionHandler()
    }

    /**
     * Each class is paired by index with its params, so params must have at least as many entries
     * as klass. One class returns its stream as is, and several are merged without any ordering
     * between them.
     */
    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        if (klass.isEmpty()) {
            return Flowable.empty()
        }
        val mergedChannels = getChannelEvent(klass, params)
        return if (mergedChannels.size == 1) {
            mergedChannels.first()
        } else {
            Flowable.merge(mergedChannels)
        }
    }

    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        paramsArray: Array<Array<IHistoryParam>>,
    ): List<Flowable<ChannelEvent>> {
        // A class whose configuration is not Additional, or that has no configuration at all,
        // yields an empty stream in its slot.
        return kClassArray.mapIndexed { index, kClass ->
            val configuration = kClassToConfigurationMap[kClass]
            if (configuration is SubscriptionConfiguration.Additional) {
                val manager = eventDataManagerMap[kClass]
                val params = paramsArray[index]
                // With no data manager there is no cache to read, so every subscription may
                // trigger a history check.
                if (manager == null) {
                    //normal logic
                    getHandlerEvent(params, configuration)
                } else {
                    //use local cache logic
                    val temp = params.mapNotNull {
                        // Only a single latest value counts as cached; other Cache results add
                        // nothing, which makes hasAllNeedCache false.
                        when (val latestCache = manager.getLatestCache(TargetKey(it))) {
                            is Cache.Single -> {
                                ChannelEvent.Message.Output(
                                    kClass = configuration.kClass,
                                    collection = listOf(latestCache.base)
                                )
                            }
                            else -> {
                                null
                            }
                        }
                    }.toTypedArray()
                    // For example, 3 params of which 2 have cached values gives 2 prepended Output
                    // events and hasAllNeedCache false, so a reused stream still checks history.
                    val hasAllNeedCache = temp.size == params.size
                    val hasCacheEvent = getHandlerEvent(params, configuration, hasAllNeedCache)
                    if (temp.isEmpty()) {
                        hasCacheEvent
                    } else {
                        hasCacheEvent.startWithArray(*temp)
                    }
                }
            } else {
                Flowable.empty()
            }
        }
    }

    /**
     * handlerEventMap shares one upstream per configuration and first-param processing steps; each
     * call then adds its own history trigger and target filter on top of that shared stream.
     */
    private fun getHandlerEvent(
        params: Array<IHistoryParam>, configuration: SubscriptionConfiguration.Additional,
        hasAllNeedCache: Boolean = false
    ): Flowable<ChannelEvent> {
        // Set only when this call created the shared stream. The getOrPut block runs before anyone
        // subscribes, so the later doOnSubscribe sees the final value.
        var subscribeUpStream = false
        val sendSetValue = params.map {
            it.target
        }.distinct().toSet()
        // Only the first param's processing steps form the key, so params with differing steps
        // share whatever stream the first one selects.
        val eventFlowKey = EventFlowKey(configuration, params.firstOrNull()?.processingSteps ?: emptyList())
        return handlerEventMap.getOrPut(eventFlowKey) {
            subscribeUpStream = true
            channelEvent
                .filter {
                    redirectionHandler.belongsTo(
                        channelEvent = it,
                        param = RedirectParam.Addition(
                            configuration = configuration
                        )
                    )
                }
                .doOnSubscribe {
                    // Cancels a pending delayed removal, so a resubscription inside the delay
                    // keeps the existing disposable and map entry.
                    removeAndCancelDelayJob(configuration.kClass)
                    doAfterHasSubscribers(channelEventProcessor) {
                        checkOrFetchHistory(configuration, params)
                    }
                }
                .doOnCancel {
                    // share() cancels upstream only after every subscriber has left; the entry is
                    // then dropped after a delay rather than right away.
                    delayOnCancel(configuration.kClass) {
                        removeDisposable(configuration.kClass)
                        handlerEventMap.remove(eventFlowKey)
                    }
                }.share()
        }.doOnSubscribe {
            // A caller joining an existing shared stream must trigger its own history check,
            // because the upstream doOnSubscribe does not run again. The check is skipped when
            // every param was already served from cache.
            if (subscribeUpStream.not() && hasAllNeedCache.not()) {
                doAfterDataFlowHasSubscribers {
                    checkOrFetchHistory(configuration, params)
                }
            }
        }.map { event ->
            val result = when (event) {
                is ChannelEvent.Message.Output -> {
                    // Set when at least one item's target is outside this caller's targets, which
                    // decides whether the event can pass unchanged.
                    var remove = false
                    val outputList = event.collection.mapNotNull {
                        val target = configuration.targetFinder.getTarget(it)
                        if (sendSetValue.contains(target).not()) {
                            remove = true
                            null
                        } else {
                            it
                        }
                    }
                    when {
                        // For example, with targets {A, B}: a collection for A,B passes as is, one
                        // for C,D is dropped, and one for A,C is copied down to A alone.
                        remove.not() -> {
                            true to event
                        }
                        outputList.isEmpty() -> {
                            false to event
                        }
                        else -> {
                            true to event.copy(collection = outputList)
                        }
                    }
                }
                else -> {
                    // Errors, history and other non-Output events reach every caller without
                    // target filtering.
                    true to event
                }
            }
            result
        }.filter {
            it.first
        }.map { (_, event) -> event }
    }

    /**
     * Builds a shared history stream per key like getHandlerEvent does. Subscribing creates the
     * data manager and fetches history for the given params once all data flows have subscribers.
     */
    private fun getHistoryChannelEvent(
        kClass: KClass<*>, configuration: SubscriptionConfiguration.Additional,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        val eventFlowKey = EventFlowKey(configuration, params.firstOrNull()?.processingSteps ?: emptyList())
        return historyEventMap.getOrPut(eventFlowKey) {
            historyEvent
                .doOnSubscribe {
                    // Logs the subscription under the configuration's data type before any fetch
                    // is scheduled.
                    logOnSubscribe(configuration.dataType)
                    doAfterDataFlowHasSubscribers {
                        checkOrCreateDataManager(configuration)
                        fetchHistory(configuration, params)
                    }
                }
                .doOnCancel {
                    // Cancelling the history flow also drops the data manager and the sent
                    // statuses of this class only.
                    historyEventMap.remove(eventFlowKey)
                    eventDataManagerMap.remove(kClass)
                    additionParamMap.entries.removeAll { it.key.first == kClass }
                }.filter {
                    // Only events routed to this configuration reach the shared history stream.
                    redirectionHandler.belongsTo(
                        channelEvent = it,
                        param = RedirectParam.Addition(
                            configuration = configuration
                        )
                    )
                }.share()
        }
    }

    /**
     * Defers the block until the channel, history and WebSocket processors all have subscribers,
     * so emitted events are not lost.
     */
    private fun doAfterDataFlowHasSubscribers(block: () -> Unit) {
        doAfterHasSubscribers(channelEventProcessor, historyEventProcessor, webSocketProvider.processor) {
            block()
        }
    }

    /**
     * Creates a manager only when the class has none. Any existing manager is kept, together with
     * its cached data.
     */
    private fun checkOrCreateDataManager(configuration: SubscriptionConfiguration) {
        if (eventDataManagerMap[configuration.kClass] == null) {
            val manager = managerFactoryMap[configuration.kClass]?.getManager(configuration = configuration)
                ?: NonCacheDataManager()
            eventDataManagerMap[configuration.kClass] = manager
        }
    }

    private fun checkOrFetchHistory(
        configuration: SubscriptionConfiguration, params: Array<IHistoryParam>
    ) {
        // Before LiquidationSignal's subscription succeeds, params are recorded as unsent,
        // overwriting any earlier status; onReceiveSubscribe fetches them later.
        if (!receiveLiquidationSignalSubscription) {
            for (param in params) {
                additionParamMap[configuration.kClass to param.getParam(Api.WebSocket)] =
                    AdditionSendStatus(hasSend = false, param = param)
            }
            return
        }
        // Keeps the params that have no status or whose status is still unsent.
        val filter = params.map {
            if (additionParamMap[configuration.kClass to it.getParam(Api.WebSocket)]?.hasSend == true) {
                null
            } else {
                it
            }
        }.filterNotNull().toTypedArray()
        if (filter.isEmpty()) {
            return
        }
        // The data manager must exist before the fetched history is emitted; otherwise the
        // historyEvent filter would discard it.
        checkOrCreateDataManager(configuration)
        fetchHistory(configuration, params)
        // Marks only the previously unsent params as sent, so a repeated call with the same params
        // returns early at the isEmpty check.
        for (param in filter) {
            additionParamMap[configuration.kClass to param.getParam(Api.WebSocket)] =
                AdditionSendStatus(hasSend = true, param = param)
        }
    }

    private fun fetchHistory(
        configuration: SubscriptionConfiguration,
        params: Array<IHistoryParam>,
        force: Boolean = false
    ) {
        // Only the TARGET recover type with an Additional configuration fetches anything; every
        // other combination does nothing.
        when (configuration.recoverType) {
            Information.Recover.TARGET -> {
                (configuration as? SubscriptionConfiguration.Additional)?.let {
                    fetchHistoryTarget(it, params, force)
                }
            }
            else -> {
            }
        }
    }

    private fun fetchHistoryTarget(
        configuration: SubscriptionConfiguration.Additional,
        params: Array<IHistoryParam>,
        force: Boolean = false
    ) {

        // Runs on ioScope, so the caller returns at once and the results arrive later through
        // historyEventProcessor.
        ioScope.launch {
            val nowTime = CalendarUtil.getTaiwanTime()
            val saveSuffix = configuration.getSaveSuffix(params)
            // force, set by refreshAdditionData, bypasses a valid cache mapping and always goes to
            // the remote API.
            val hasCacheMapping = checkCacheStrategy(saveSuffix, configuration, nowTime)
            if (hasCacheMapping && !force) {
                fetchLocalCacheTarget(configuration, nowTime, params)
            } else {
                //need fetch remote
                fetchAdditionTarget(
                    configuration,
                    params
                )
            }
        }
    }

    /**
     * Calls the target API with the params' Target forms as a JSON list and the first param's
     * processing steps; success and failure both end up as events on historyEventProcessor.
     */
    private suspend fun fetchAdditionTarget(
        configuration: SubscriptionConfiguration.Additional,
        params: Array<IHistoryParam>
    ) {
        withContext(ioDispatcher) {
            // A CacheStrategy.Non configuration skips all local saving of the fetched rows.
            var needCache = configuration.cacheStrategy !is CacheStrategy.Non
            (configuration.recover as? Recover.Target)?.run {
                webImpl.getTarget(
                    configuration.dataType, columns, keyNamePath,
                    jsonParser.toJson(params.map { value ->
                        value.getParam(Api.Target)
                    }), (params.firstOrNull()?.processingSteps ?: emptyList()).asRequestSteps()
                ).fold(
                    onSuccess = { temp ->
                        withContext(ioDispatcher + NonCancellable) {
                            // NonCancellable lets the cache writes finish even if the surrounding
                            // coroutine is cancelled, and the event is emitted only after they
                            // complete.
                            temp.fetchOutputRecursive(configuration, needCache)
                        }
                        val event = ChannelEvent.Message.History.Addition(
                            kClass = configuration.kClass,
                            param = params.firstOrNull(),
                            dataCollection = temp
                        )
                        historyEventProcessor.onNext(event)
                    },
                    onFailure = {
                        historyEventProcessor.onNext(
                            ChannelEvent.Error(configuration.kClass, it)
                        )
                    }
                )
            }
        }

    }

    /**
     * Serves history from the local addition cache with the same event shape as the remote path,
     * so subscribers cannot tell the two sources apart.
     */
    private suspend fun fetchLocalCacheTarget(
        configuration: SubscriptionConfiguration.Additional,
        nowTime: Calendar,
        params: Array<IHistoryParam>
    ) {
        withContext(ioDispatcher) {
            val target = params.map { param ->
                param.getParam(Api.Target)
            }.toSet()
            val saveSuffix = configuration.getSaveSuffix(params)
            // Rows are read by save type, current time and configuration version; a null result is
            // treated as empty.
            var output = additionDao.getAll(
                configuration.kClass.getSaveType(saveSuffix), nowTime.timeInMillis,
                configuration.version
            )
            // Each row is parsed on operatorDispatcher to find its target, and only rows for the
            // requested targets are kept.
            val messageEventCollection = withContext(operatorDispatcher) {
                output?.filter {
                    target.contains(configuration.targetFinder.getTarget(configuration.parser.parse(it.value)))
                }.orEmpty().map { it.value }
            }
            val event = ChannelEvent.Message.History.Addition(
                kClass = configuration.kClass,
                param = params.firstOrNull(),
                dataCollection = messageEventCollection
            )
            historyEventProcessor.onNext(event)
        }
    }

    /**
     * For example, a recover of class Target with param targets A and B gives "TargetA_B", and a
     * single target A gives "TargetA".
     */
    protected fun SubscriptionConfiguration.Additional.getSaveSuffix(params: Array<IHistoryParam>): String {
        return recover::class.java.kotlin.simpleName + params.joinToString(
            separator = "_",
            transform = {
                it.getParam(Api.Target)
            })
    }

    /**
     * Clears the class's cached data first. It then force-refetches every param recorded for the
     * class, sent or not, so the local cache is skipped.
     */
    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        eventDataManagerMap[configuration.kClass]?.onDataClear()
        var sendStatusWithValues = additionParamMap
            .mapNotNull {
                val paramType = it.key.first
                val sendStatus = it.value
                if (paramType == configuration.kClass) {
                    sendStatus.param
                } else {
                    null
                }
            }
        // With no recorded params nothing is fetched, although the manager's data has already been
        // cleared.
        if (sendStatusWithValues.isEmpty()) {
            return
        }
        ioScope.launch {
            // Recreates the manager only if one is missing, because a cancelled history flow may
            // have removed it.
            checkOrCreateDataManager(configuration)
            fetchHistory(
                configuration = configuration,
                params = sendStatusWithValues.toTypedArray(),
                force = true
            )
        }
    }

    /**
     * Checks only statuses stored under needKClass; the source class decides which values get
     * checked.
     */
    override fun onReceiveSubscribe(
        needKClass: KClass<*>, sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    ) {
        when (sourceKClass) {
            LiquidationSignal::class -> {
                /*
                在重連或者剛開始訂閱時先不主動取得額外資訊，
                待收到 LiquidationSignal 的訂閱結果後再取得
                 */
                receiveLiquidationSignalSubscription = true
                // Collects the WebSocket params of every class, but
                // checkReferenceSubscriptionStatus looks them up under needKClass, so the other
                // classes' entries are simply not found.
                val subscriptionStatus = additionParamMap.map {
                    it.value.param.getParam(Api.WebSocket)
                }.toTypedArray()
                checkReferenceSubscriptionStatus(needKClass, *subscriptionStatus)
            }
            else -> {
                //Is it 0050 realTime?
                (kClassToConfigurationMap[sourceKClass] as? SubscriptionConfiguration.RealTime)?.run {
                    // The set covers the params of every class and is used to decide whether this
                    // real-time subscription concerns a recorded value.
                    val sendValueSet = getSendValueSet()
                    val needSetValue = redirectionHandler.belongsTo(
                        channelEvent = subscription, param = RedirectParam.RealTime(
                            configuration = this,
                            valueSet = sendValueSet
                        )
                    )
                    if (needSetValue) {
                        checkReferenceSubscriptionStatus(needKClass, subscription.value)
                    }
                }
            }
        }
    }

    /**
     * Fetches history for the given values that are recorded under needKClass and still unsent; it
     * does nothing until LiquidationSignal's subscription has succeeded.
     */
    private fun checkReferenceSubscriptionStatus(
        needKClass: KClass<*>,
        vararg value: String
    ) {
        if (value.isEmpty()) {
            return
        }
        if (receiveLiquidationSignalSubscription.not()) {
            return
        }
        // A needKClass without a configuration is ignored. The return inside this block leaves the
        // whole function.
        kClassToConfigurationMap[needKClass]?.run {
            val projectList = value.map { value ->
                additionParamMap[needKClass to value]?.let {
                    value to it
                }
            }.filterNotNull()
            val needList = projectList.filter {
                it.second.hasSend.not()
            }
            if (needList.isEmpty()) {
                return
            }
            // The sent flags are set inside the deferred block, so they stay unsent until all data
            // flows have subscribers and the fetch has started.
            doAfterDataFlowHasSubscribers {
                val params = needList.map {
                    it.second.param
                }.toTypedArray()
                checkOrCreateDataManager(this)
                fetchHistory(this, params, false)
                for ((first, second) in needList) {
                    additionParamMap[needKClass to first] = second.copy(hasSend = true)
                }
            }
        }
    }

    /**
     * The subscriber is found by provider id; an unknown provider id changes nothing.
     */
    override fun onReceiveUnsubscribe(
        needKClass: KClass<*>, sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    ) {
        val subscriberInfo = providerIdToSubscriberInfoMap[unSubscription.providerId]
        if (subscriberInfo != null) {
            when (subscriberInfo.kClass) {
                LiquidationSignal::class -> {
                    receiveLiquidationSignalSubscription = false
                    // Copies every status with hasSend false, then replaces the map contents, so
                    // the next LiquidationSignal subscription refetches all params.
                    val newMap = additionParamMap.mapValues {
                        it.value.copy(hasSend = false)
                    }
                    additionParamMap.clear()
                    additionParamMap.putAll(newMap)
                }
                else -> {
                    //Is it 0050 realTime?
                    (kClassToConfigurationMap[sourceKClass] as? SubscriptionConfiguration.RealTime)?.run {
                        val sendValueSet = getSendValueSet()
                        val needSetValue = redirectionHandler.belongsTo(
                            channelEvent = unSubscription, param = RedirectParam.RealTime(
                                configuration = this,
                                valueSet = sendValueSet
                            )
                        )
                        if (needSetValue) {
                            val key = needKClass to subscriberInfo.value
                            // Only one value is reset here, so a later subscription for it fetches
                            // again; while the LiquidationSignal flag is false, everything is
                            // reset on the next close or subscription anyway.
                            if (receiveLiquidationSignalSubscription) {
                                additionParamMap[key]?.run {
                                    val newValue = copy(hasSend = false)
                                    additionParamMap[key] = newValue
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gathers the WebSocket forms of all recorded params, across all classes.
     */
    private fun getSendValueSet() = additionParamMap.map { sendStatus ->
        sendStatus.value.param.getParam(Api.WebSocket)
    }.toSet()

    /**
     * A closed connection resets the gate and every sent flag, so recorded params are fetched
     * again after reconnecting.
     */
    override fun onReceiveClose() {
        receiveLiquidationSignalSubscription = false
        val newMap = additionParamMap.mapValues {
            it.value.copy(hasSend = false)
        }
        // The flag is already false at this point; an empty map has nothing left to reset.
        if (newMap.isEmpty()) {
            return
        }
        additionParamMap.clear()
        additionParamMap.putAll(newMap)
    }

    /**
     * When [needCache], keeps the fetched rows until the configuration's cache time ends, each under
     * the key a request for its target alone reads ([getSaveSuffix]).
     */
    private suspend fun List<List<String>>.fetchOutputRecursive(
        configuration: SubscriptionConfiguration.Additional,
        needCache: Boolean
    ) {
        // needCache is false for CacheStrategy.Non, and then nothing is stored.
        if (!needCache) return
        // Every group shares one expiry, computed from the current time and the configuration's
        // cache strategy.
        val expiredTime = cacheTimeCalculator.getExpiredTime(CalendarUtil.getTaiwanTime(), configuration.cacheStrategy)
        // Rows are grouped by parsed target. For example, rows for A, A and B give two entries,
        // "TargetA" with two rows and "TargetB" with one, for a recover of class Target.
        groupBy { configuration.targetFinder.getTarget(configuration.parser.parse(it)) }.forEach { (target, rows) ->
            val suffix = configuration.recover::class.java.kotlin.simpleName + target
            // The strategy mapping records the expiry for the suffix, which checkCacheStrategy
            // later consults before any local read.
            expiredTime.saveToLocalStrategy(suffix, configuration.kClass, configuration.version)
            rows.saveToAdditionCache(suffix, configuration.kClass, expiredTime.timeInMillis, configuration.version)
        }
    }
}
