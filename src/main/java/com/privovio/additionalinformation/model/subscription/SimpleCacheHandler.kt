/*
 * Routes subscriptions for additional information into shared RxJava flows backed by data
 * managers, a local cache and remote fetches. getChannel builds one flow per requested class from
 * a shared, filtered live flow that is cached by configuration and step list, and puts any cached
 * single items in front of it. History results are pushed into historyEventProcessor and reach
 * subscribers through shared flows filtered by redirection and data freshness. Fetching waits for
 * the LiquidationSignal subscription: until it succeeds, requests are stored as unsent in
 * additionSendStatusMap and kClassProcessMap, and they are fetched once it succeeds. Each fetch
 * reads local rows when checkCacheStrategy passes and otherwise fetches remotely, either once or
 * on a polling job kept per class and step list.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionCache
import com.privovio.additionalinformation.model.local.AdditionDao
import com.privovio.additionalinformation.model.local.StrategyDao
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.ProcessingStep
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CalendarUtil
import com.privovio.additionalinformation.model.subscription.fetchAdditionAll as fetchAdditionAllBlock
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Abstract CacheHandler that keeps, for each subscribed class and processing-step list, a shared
 * live flow, a shared history flow, a send status and an optional polling job; managerFactoryMap
 * supplies data managers for cached types, and jsonParser turns step lists into storage keys.
 */
internal abstract class SimpleCacheHandler(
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
     * 是否有收到有效的 [LiquidationSignal]
     */
    @Volatile
    protected var receiveLiquidationSignalSubscription: Boolean = false

    /**
     * 歷史事件自有的 Flow
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy {
        // hide() exposes the processor only as a Flowable, so subscribers cannot cast it back and
        // push events; emissions go through historyEventProcessor directly, as fetchLocalCacheAll
        // does.
        historyEventProcessor.hide()
    }

    /**
     * 以 [NoFilterKey] 為 Key 的 [NoFilterSendStatus] map
     * 存取某個訂閱項目的發送狀態
     */
    internal val additionSendStatusMap by lazy {
        // Entries are written by checkOrFetchHistory and checkReferenceSubscriptionStatus. They
        // are reset to hasSend = false, keeping their param, when the LiquidationSignal
        // subscription ends or the connection closes, and removed when a history flow loses its
        // last subscriber.
        ConcurrentHashMap<NoFilterKey, NoFilterSendStatus>()
    }

    /**
     * 某個 [KClass] 對應的歷史補資料處理步驟
     */
    private val kClassProcessMap: ConcurrentHashMap<KClass<*>, MutableSet<List<ProcessingStep>>> by lazy {
        // Each class maps to the set of step lists it was requested with, and refreshAdditionData
        // and checkReferenceSubscriptionStatus rebuild NoFilterKey values from it. Lists are
        // compared by equality, so requesting the same steps twice adds one entry.
        ConcurrentHashMap<KClass<*>, MutableSet<List<ProcessingStep>>>()
    }

    /**
     * 補資料輪詢的 Job
     */
    internal val pollingJobMap by lazy {
        // At most one job per PollingKey stays here, because pollingFetchHistoryAll cancels the
        // one it replaces and onCancel cancels and clears them all.
        ConcurrentHashMap<PollingKey, Job>()
    }

    /**
     * 客戶端訂閱流程重新導向的狀態處理
     */
    internal val redirectionHandler by lazy {
        RedirectionHandlerFactory()
    }

    /**
     * Returns an empty flow for no classes, the only flow itself for one class, and otherwise a
     * merge in which events of different classes interleave in arrival order.
     */
    override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        return when {
            klass.isEmpty() -> Flowable.empty()
            else -> {
                val flowEvents = getChannelEvent(klass, params)
                when (flowEvents.size) {
                    1 -> flowEvents.first()
                    else -> Flowable.merge(flowEvents)
                }
            }
        }
    }

    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): List<Flowable<ChannelEvent>> {
        // Params are matched to classes by index; a missing or empty param array yields null,
        // which later becomes an empty step list.
        return kClassArray.mapIndexed { index, kClass ->
            // 只取第一個參數
            val subscriptionParam = params.getOrNull(index)?.firstOrNull()
            // A class without a data manager gets only the live flow. With a manager, every
            // Cache.Single stored under the same step list is emitted first as one Output event;
            // for example, two cached singles give one Output that carries both, ahead of any live
            // event.
            val manager = eventDataManagerMap[kClass]
            when (manager) {
                null -> getHandlerEvent(kClass, subscriptionParam)
                else -> {
                    val allData = manager.getAllCache(
                        AllKey(
                            subscriptionParam?.processingSteps ?: emptyList()
                        )
                    )
                    val single = allData.filterIsInstance<Cache.Single>().map {
                        it.base
                    }
                    when {
                        single.isNotEmpty() -> getHandlerEvent(kClass, subscriptionParam).startWith(
                            ChannelEvent.Message.Output(kClass, single)
                        )
                        else -> getHandlerEvent(kClass, subscriptionParam)
                    }
                }
            }
        }
    }

    private fun getHandlerEvent(
        kClass: KClass<*>,
        param: IHistoryParam?
    ): Flowable<ChannelEvent> {
        // Only an Additional configuration produces events; a missing or different configuration
        // gives an empty flow.
        return when (val configuration = kClassToConfigurationMap[kClass]) {
            is SubscriptionConfiguration.Additional -> {
                val subParam = param?.processingSteps ?: emptyList()
                val eventFlowKey = EventFlowKey(configuration, subParam)
                val limitWriteKey = configuration.getSaveSuffix(subParam)
                // One shared flow is cached per EventFlowKey, so callers with the same
                // configuration and steps reuse it. The subscribe and cancel hooks sit before
                // share(), so they run when the first subscriber connects upstream and when the
                // last one leaves, not once for each subscriber.
                handlerEventMap.getOrPut(
                    key = eventFlowKey,
                    defaultValue = {
                        channelEvent
                            .filter(
                                HandlerEventPredicate<ChannelEvent>(
                                    handler = this,
                                    configuration = configuration,
                                    processingSteps = subParam,
                                    kClass = kClass,
                                    suffix = limitWriteKey,
                                    param = param,
                                    flowKey = eventFlowKey
                                )
                            ).doOnSubscribe(
                                HandlerEventConsumer<ChannelEvent>(
                                    handler = this,
                                    configuration = configuration,
                                    processingSteps = subParam,
                                    kClass = kClass,
                                    suffix = limitWriteKey,
                                    param = param,
                                    flowKey = eventFlowKey
                                )
                            ).doOnCancel(
                                HandlerEventDelayAction(
                                    handler = this,
                                    configuration = configuration,
                                    processingSteps = subParam,
                                    kClass = kClass,
                                    suffix = limitWriteKey,
                                    param = param,
                                    flowKey = eventFlowKey
                                )
                            )
                            .share()
                    }
                )
            }
            else -> Flowable.empty()
        }
    }

    internal fun getHistoryChannelEvent(
        kClass: KClass<*>,
        configuration: SubscriptionConfiguration.Additional,
        additionalInfoParam: IHistoryParam?
    ): Flowable<ChannelEvent> {
        val subParam = additionalInfoParam?.processingSteps ?: emptyList()
        val eventFlowKey = EventFlowKey(configuration, subParam)
        // Cached per EventFlowKey like the live flows, so the subscribe hook runs only when the
        // shared flow first connects to historyEvent.
        return historyEventMap.getOrPut(
            key = eventFlowKey,
            defaultValue = {
                historyEvent.doOnSubscribe(
                    HistoryChannelSubscribeConsumer<ChannelEvent>(
                        handler = this,
                        configuration = configuration,
                        kClass = kClass,
                        param = additionalInfoParam,
                        flowKey = eventFlowKey,
                        processingSteps = subParam
                    )
                ).doOnCancel {
                    // The last subscriber left, so drop the cached flow and the data manager.
                    // This pair's send status is cleared, so its next subscription starts from
                    // scratch.
                    historyEventMap.remove(eventFlowKey)
                    eventDataManagerMap.remove(kClass)
                    additionSendStatusMap.remove(NoFilterKey(kClass, subParam))
                }
                    .filter {
                        // 指定 subParam
                        redirectionHandler.belongsTo(
                            it,
                            RedirectParam.Addition(
                                configuration,
                                subParam
                            )
                        )
                    }
                    .map {
                        // Each event becomes a (keep, event) pair. An Addition with an empty
                        // dataCollection is dropped, and an Addition whose class has no manager is
                        // kept. Otherwise the manager's isLatestData decides. Every non-Addition
                        // event passes.
                        if (it is ChannelEvent.Message.History.Addition) {
                            when {
                                it.dataCollection.isEmpty() -> false to it
                                else -> {
                                    eventDataManagerMap[it.kClass]
                                        ?.isLatestData(it) ?: (true to it)
                                }
                            }
                        } else {
                            true to it
                        }
                    }
                    .filter { it.first }
                    .map { it.second }
                    .share()
            }
        )
    }

    /**
     * The history stream lost its last subscriber: the flows built on it are dropped and the
     * polling that fed it stops.
     */
    internal fun onCancel() {
        // Clearing historyEventMap makes getHistoryChannelEvent build new shared flows on the next
        // request; each polling job is cancelled before the map loses its reference.
        historyEventMap.clear()
        pollingJobMap.values.forEach { it.cancel() }
        pollingJobMap.clear()
    }

    /**
     * 快取過後的 [BaseDataManager] 是特別實作過的類別, 交由各實作自行處理。
     * 若非快取型別用此統一創建型 manager
     */
    internal fun checkOrCreateDataManager(configuration: SubscriptionConfiguration) {
        val kClass = configuration.kClass
        // An existing manager is never replaced, so a manager that holds cached data survives
        // repeated calls. Only the first call for a class consults managerFactoryMap, and it falls
        // back to NonCacheDataManager.
        if (eventDataManagerMap[kClass] == null) {
            val manager = managerFactoryMap[configuration.kClass]?.getManager(configuration)
                ?: NonCacheDataManager()
            eventDataManagerMap[kClass] = manager
        }
    }

    /**
     * 在資料相關的 ChannelEvent Flow 有 Subscriber 後才觸發
     */
    internal fun doAfterDataFlowHasSubscribers(block: () -> Unit) {
        // The live channel, the history channel and the socket provider's processor are handed to
        // doAfterHasSubscribers together.
        val flowableArray = arrayOf<FlowableProcessor<*>>(
            channelEventProcessor,
            historyEventProcessor,
            webSocketProvider.processor
        )
        doAfterHasSubscribers(*flowableArray) {
            block()
        }
    }

    /**
     * 依清算訊號訂閱狀態, 紀錄發送狀態或補歷史資料
     */
    internal fun checkOrFetchHistory(
        kClass: KClass<*>,
        configuration: SubscriptionConfiguration,
        param: IHistoryParam?
    ) {
        // The volatile flag is read once, so the whole call acts on one value even if a subscribe
        // or unsubscribe callback flips it meanwhile.
        val userReceiveLiquidation = receiveLiquidationSignalSubscription
        val subParam = param?.processingSteps ?: emptyList()
        val key = NoFilterKey(kClass, subParam)
        // Without the signal nothing is fetched. The request is stored as unsent so that
        // checkReferenceSubscriptionStatus can fetch it later, and an existing entry keeps its
        // earlier param and only has hasSend cleared.
        if (!userReceiveLiquidation) {
            // 無清算 FLAG, 紀錄要發送狀態
            additionSendStatusMap[key] = when (val status = additionSendStatusMap[key]) {
                null -> NoFilterSendStatus(hasSend = false, param = param)
                else -> status.copy(hasSend = false)
            }
            // 標記 KClass 與訂閱 SubParam 的關係
            kClassProcessMap[kClass] = kClassProcessMap[kClass]?.apply {
                add(subParam)
            } ?: mutableSetOf(subParam)

            return
        }
        // With the signal, a pair already marked as sent is skipped, so a repeated subscription
        // does not fetch twice. Otherwise the manager is created before fetching, so that history
        // events can be checked by isLatestData.
        when (additionSendStatusMap[key]?.hasSend) {
            true -> {}
            else -> {
                checkOrCreateDataManager(configuration)
                fetchHistory(
                    configuration,
                    param
                )
                additionSendStatusMap[key] = NoFilterSendStatus(hasSend = true, param)
                kClassProcessMap[kClass] = kClassProcessMap[kClass]?.apply {
                    add(subParam)
                } ?: mutableSetOf(subParam)
            }
        }
    }

    /**
     * 依據資訊類型決定是否嘗試呼叫資料更新
     */
    internal fun fetchHistory(
        configuration: SubscriptionConfiguration,
        param: IHistoryParam?,
        force: Boolean = false
    ) {
        // Only recover type ALL with an Additional configuration leads to a fetch; every other
        // combination does nothing.
        when (configuration.recoverType) {
            Information.Recover.ALL -> {
                when (configuration) {
                    is SubscriptionConfiguration.Additional -> {
                        // A null or zero pollingInterval means one fetch.
                        when (val interval = param?.pollingInterval) {
                            // 無輪詢間隔值, 表示非輪詢補資料
                            null, 0L -> {
                                fetchHistoryAll(configuration, param, force)
                            }
                            else -> {
                                // A positive interval polls only when steps exist. Null or an
                                // empty list, which equals emptyList() by list equality, still
                                // fetches once. For example, interval 5 with one step polls every
                                // 5 s.
                                when (val steps = param?.processingSteps) {
                                    // 無子訂閱項目, 表示非輪詢補資料
                                    null, emptyList<ProcessingStep>() -> fetchHistoryAll(
                                        configuration,
                                        param,
                                        force
                                    )
                                    else -> pollingFetchHistoryAll(
                                        configuration,
                                        param,
                                        steps,
                                        interval
                                    )
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    private fun fetchHistoryAll(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam?,
        force: Boolean = false
    ) {
        // Runs on ioScope and returns at once. When checkCacheStrategy passes for this suffix at
        // the current time, local rows are emitted, but force always sends the call to
        // fetchAdditionAll.
        ioScope.launch {
            val nowTime = CalendarUtil.getTaiwanTime()
            val checkTagCache = checkCacheStrategy(
                configuration.getSaveSuffix(
                    param?.processingSteps ?: emptyList()
                ),
                configuration,
                nowTime
            )
            when {
                checkTagCache && !force -> fetchLocalCacheAll(configuration, param, nowTime)
                else -> fetchAdditionAll(configuration, param)
            }
        }
    }

    private fun pollingFetchHistoryAll(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam?,
        processingSteps: List<ProcessingStep>,
        pollingInterval: Long
    ) {
        // The loop ends only on cancellation. The first pass uses the cache check taken at launch,
        // and each later pass rechecks at a fresh time after waiting pollingInterval seconds; for
        // example, 5 gives delay(5000).
        val pollingJob = ioScope.launch {

            if (!isActive) return@launch

            var nowTime = CalendarUtil.getTaiwanTime()
            var checkTagCache = checkCacheStrategy(
                configuration.getSaveSuffix(
                    processingSteps
                ),
                configuration,
                nowTime
            )
            do {
                when {
                    // A failed cache check fetches remotely and a passing one reads local rows;
                    // unlike fetchHistoryAll, polling has no force option.
                    !checkTagCache -> fetchAdditionAll(configuration, param)
                    else -> fetchLocalCacheAll(configuration, param, nowTime)
                }
                delay(TimeUnit.SECONDS.toMillis(pollingInterval))

                // Cancellation during the delay also ends the job, since delay throws when its job
                // is cancelled.
                if (!isActive) break

                // 在延遲過後, 更新為當前的時間
                nowTime = CalendarUtil.getTaiwanTime()
                checkTagCache = checkCacheStrategy(
                    configuration.getSaveSuffix(
                        processingSteps
                    ),
                    configuration,
                    nowTime
                )
            } while (true)
        }
        // put returns the job previously stored for the same class and steps, and cancelling it
        // keeps one poller per key.
        pollingJobMap.put(PollingKey(configuration.kClass, processingSteps), pollingJob)?.cancel()
    }

    internal suspend fun fetchAdditionAll(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam?
    ) {
        // Switches to ioDispatcher and calls the top-level fetchAdditionAll through its import
        // alias, so the call does not resolve to this member.
        withContext(ioDispatcher) { fetchAdditionAllBlock(configuration, param) }
    }

    internal suspend fun fetchLocalCacheAll(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam?,
        nowTime: Calendar
    ) {
        withContext(ioDispatcher) {
            val subParam = param?.processingSteps ?: emptyList()
            val saveSuffix = configuration.getSaveSuffix(subParam)
            // Rows are selected by the save type derived from the suffix, the current time in
            // milliseconds and the configuration version. They are converted on operatorDispatcher
            // and pushed as one History.Addition event, even when no rows match.
            val cacheData = additionDao.getAll(
                configuration.kClass.getSaveType(saveSuffix),
                nowTime.timeInMillis,
                configuration.version
            )
            val response = withContext(operatorDispatcher, localCacheOutputData(cacheData))
            historyEventProcessor.onNext(
                ChannelEvent.Message.History.Addition(
                    configuration.kClass,
                    param,
                    response
                )
            )
        }
    }

    /**
     * 給訂閱項目當 Key 用
     */
    internal fun SubscriptionConfiguration.Additional.getSaveSuffix(
        processingSteps: List<ProcessingStep>
    ) = this@getSaveSuffix.recover::class.simpleName + jsonParser.toJson(processingSteps)

    /**
     * 刷新資料的狀態
     */
    protected final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // Manager data is cleared first, even when no send status is found afterwards.
        eventDataManagerMap[configuration.kClass]?.onDataClear()

        // 沒有可刷新的發送狀態就先回
        val status = kClassProcessMap[configuration.kClass]?.mapNotNull {
            val key = NoFilterKey(configuration.kClass, it)
            additionSendStatusMap[key]
        }.orEmpty()
        // Only step lists that have a stored send status are passed on, and the refresh runs on
        // ioScope through the overload that takes them.
        if (status.isEmpty()) {
            return
        }

        ioScope.launch {
            refreshAdditionData(configuration, status)
        }
    }

    /**
     * 收到 [LiquidationSignal] 訂閱成功時, 檢查參考訂閱的狀態
     */
    override fun onReceiveSubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    ) {
        // Only a success from LiquidationSignal sets the flag and triggers the deferred fetches;
        // other sources are ignored.
        when (sourceKClass) {
            LiquidationSignal::class -> {
                receiveLiquidationSignalSubscription = true
                checkReferenceSubscriptionStatus(
                    needKClass = needKClass
                )
            }
        }
    }

    private fun checkReferenceSubscriptionStatus(
        needKClass: KClass<*>
    ) {
        // 不用繼續往下了
        if (!receiveLiquidationSignalSubscription) {
            return
        }

        // 必須已有對應的配置
        val configuration = kClassToConfigurationMap[needKClass] ?: return

        // Statuses are read now, before the deferred blocks run, so each block acts on this
        // snapshot. A pair with no status, or one already sent, is skipped. An unsent pair is
        // fetched with its stored param and then marked as sent.
        val status = kClassProcessMap[needKClass]?.map {
            val key = NoFilterKey(needKClass, it)
            key to additionSendStatusMap[key]
        }.orEmpty()

        // 等資料流有 Subscriber 後再補尚未發送的歷史資料
        status.forEach { (key, sendStatus) ->
            doAfterDataFlowHasSubscribers {
                if (sendStatus?.hasSend == false) {
                    checkOrCreateDataManager(configuration)
                    fetchHistory(configuration, sendStatus.param)
                    additionSendStatusMap[key] = sendStatus.copy(hasSend = true)
                }
            }
        }
    }

    /**
     * 收到 [LiquidationSignal] 反註冊時刷新狀態
     */
    override fun onReceiveUnsubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    ) {
        when (sourceKClass) {
            LiquidationSignal::class -> {
                receiveLiquidationSignalSubscription = false

                // Every status is copied with hasSend = false and the map is rebuilt, so each
                // stored request is fetched again the next time the signal subscription succeeds.
                val reSubscribe = additionSendStatusMap.mapValues {
                    it.value.copy(hasSend = false)
                }

                // 清除後重新 Map
                additionSendStatusMap.apply {
                    clear()
                    putAll(reSubscribe)
                }
            }
        }
    }

    override fun onReceiveClose() {
        // 重設狀態
        receiveLiquidationSignalSubscription = false

        // Same reset as an unsubscribe: the flag drops, and each stored request keeps its param
        // but is marked as unsent.
        val reset = additionSendStatusMap.mapValues {
            it.value.copy(hasSend = false)
        }

        // 清除後重新 Map
        additionSendStatusMap.apply {
            clear()
            putAll(reset)
        }
    }

    companion object {
        /**
         * 30_000 milliseconds, that is, 30 seconds.
         */
        internal const val TEMP_COMMODITY_DELAY_FETCH_WAIT_TIME = 30_000L
    }

    /**
     * The cached rows, in the order they were fetched.
     */
    private fun localCacheOutputData(cacheData: List<AdditionCache>): suspend CoroutineScope.() -> List<List<String>> = {
        cacheData.sortedBy { it.comparison }.map { it.value }
    }
}
