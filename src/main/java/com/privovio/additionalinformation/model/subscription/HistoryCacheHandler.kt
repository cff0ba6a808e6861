/*
 * Serves history-type additional data on top of the base cache handler: getChannel builds one
 * stream per requested class, which first replays data the class's data manager already holds and
 * then follows a shared event flow. History requests are held back until the LiquidationSignal
 * subscription is confirmed and every other reference class has confirmed a subscription for the
 * same value. receiveSubscriptionValueMap records those confirmations, and additionParamMap
 * records each pending param and whether its request was already sent. Data comes either from
 * local rows in additionDao, chosen with cacheStatusMap, or from webImpl queries, and results and
 * errors are pushed on historyEventProcessor. Unsubscribe and close events reset the sent flags,
 * so the next confirmation sends the requests again.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.DoNothingReferenceConverter
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.local.AdditionCache
import com.privovio.additionalinformation.model.local.AdditionDao
import com.privovio.additionalinformation.model.local.StrategyDao
import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.Param
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.remote.UpdateParam
import com.privovio.additionalinformation.model.remote.UpdateUseCase
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.HistoryCacheStatus
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CalendarUtil
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Besides the constructor values it hands to CacheHandler, it keeps the reference lists per class,
 * the converters used when saving reference data, and the map from provider id to subscriber info
 * that unsubscribe events are resolved through.
 */
internal abstract class HistoryCacheHandler constructor(
    webSocketProvider: IWebSocketProvider,
    webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao,
    additionDao: AdditionDao,
    managerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>,
    private val kClassToReferencesMap: Map<KClass<*>, List<KClass<*>>>,
    private val referenceConverterMap: Map<ReferenceConverter.Support, ReferenceConverter>,
    protected val providerIdToSubscriberInfoMap: Map<Long, SubscriberInfo>,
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
),
    UpdateChannelBase {
    companion object {
        var HISTORY_CACHE_DEBUG = false
    }

    /**
     * Used only by checkOrCreateDataManager to build a manager for a class the first time a
     * history fetch needs one.
     */
    private val managerFactoryMap = managerFactoryMap

    @Volatile
    private var receiveLiquidationSignalSubscription = false

    /**
     * 取得 [T : ChannelEvent.Message.Base] 的事件
     *
     * @return 一個 [Flowable] 事件
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy {
        // Built on first use from the event data manager map; getHistoryChannelEvent derives every
        // per-configuration history flow from this single stream.
        createHistoryEvent(
            eventDataManagerMap
        )
    }

    /**
     * Keyed by the save type, that is kClass.getSaveType(getSuffix(configuration, target)). Each
     * entry holds the last known base for that target and whether enough data remains, which
     * fetchLocalOrRemoteForUpdate uses to choose between local rows and a remote request.
     */
    internal val cacheStatusMap: MutableMap<String, HistoryCacheStatus> by lazy {
        createCacheStatusMap()
    }

    /**
     * 接收到連結的訊息
     */
    private val receiveSubscriptionValueMap: ConcurrentHashMap<HistoryReceiveKey, Any> by lazy {
        // Used as a concurrent set: the value is only a placeholder, and the presence of a
        // (subscribing class, sending class, value) key means that reference class confirmed its
        // subscription for that value.
        createReceiveSubscriptionValueMap()
    }

    /**
     * Keyed by (class, WebSocket param string). An entry with hasSend = false is a request waiting
     * for its confirmations, and hasSend = true means the fetch was already started and must not
     * be repeated.
     */
    private val additionParamMap: ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus> by lazy {
        AdditionParamMapFactory()
    }

    /**
     * 準備接收到的訊息
     * */
    internal val redirectionHandler: RedirectionHandler by lazy {
        // Decides whether an event or a subscription result belongs to a given RedirectParam;
        // history, reference and subscription handling all filter through it.
        RedirectionHandlerFactory()
    }

    /**
     * 取得 [T : ChannelEvent.Message.Base] 的事件
     *
     * @param klass 要過濾的事件
     * @param params 其他參數條件
     * @return 一個 [Flowable] 事件
     *
     * ## 狀況收斂
     * 1. 如果原本的 cache 裡面就已經有資料, 我應該把原本 cache 的資料直接快速先給, 再給下一次更新的事件
     * 2. 我希望把原本 cache 的資料先給, 和之後更新的資料, 包成一個連續的資料給客戶
     * 	 a. (原本 cache 的資料) startWith (更新的資料)
     */
    override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // With no classes nothing is looked up and the returned Flowable completes at once.
        return if (klass.isEmpty()) {
            Flowable.empty()
        } else {
            // getChannelEvent returns exactly one flow per class, so a single class is returned as
            // is and several classes are merged into one interleaved stream.
            getChannelEvent(klass, params)
                .let { channels ->
                    if (channels.size == 1) {
                        channels.first()
                    } else {
                        Flowable.merge(channels)
                    }
                }
        }
    }

    /**
     * 取得對應的 [kClass] 對應的 [Flowable] channel
     *
     * @return 一個 [Flowable]
     */
    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        paramsArray: Array<Array<IHistoryParam>>
    ): List<Flowable<ChannelEvent>> {
        // Params are matched to classes by position, so paramsArray must be at least as long as
        // kClassArray. A class without a History configuration still yields Flowable.empty(),
        // which keeps the list the same size as the input.
        return kClassArray.mapIndexed { index, kClass ->
            kClassToConfigurationMap[kClass]
                ?.let { it as? SubscriptionConfiguration.Additional.History }
                ?.let { configuration ->
                    val params = paramsArray[index]
                    val manager = eventDataManagerMap[kClass]
                    // With no data manager for the class there is no cache to replay, so only the
                    // live events are returned.
                    if (manager == null) {
                        getHandlerEvent(configuration, params)
                    } else {
                        // 先給 cache 中已有的資料
                        val cachedOutputs = params.mapNotNull { param ->
                            (manager.getLatestCache(TargetKey(param)) as? Cache.Multiple)
                                ?.let { cache ->
                                    ChannelEvent.Message.Output(kClass, cache.bases)
                                }
                        }.toTypedArray()
                        // startWithArray emits the cached outputs before anything from the shared
                        // flow. For example, with params p1 and p2 where only p1 has a
                        // Cache.Multiple, one Output is replayed and then the live events follow.
                        if (cachedOutputs.isNotEmpty()) {
                            getHandlerEvent(configuration, params).startWithArray(*cachedOutputs)
                        } else {
                            getHandlerEvent(configuration, params)
                        }
                    }
                } ?: Flowable.empty()
        }
    }

    /**
     * 取得對應的 [configuration] 對應的 history [Flowable] channel
     *
     * @param configuration 指定要對應的類別
     * @return 一個 [Flowable]
     */
    private fun getHandlerEvent(
        configuration: SubscriptionConfiguration.Additional.History,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // 記錄共用的 flow 是否為這次新建立
        val isNewFlow = Ref.BooleanRef()
        // One shared flow per configuration is kept in handlerEventMap, so repeated getChannel
        // calls for the same class reuse a single upstream.
        val key = EventFlowKey(configuration)
        val sharedFlow =
            handlerEventMap.getOrPut(key) {
                // Set only inside getOrPut's lambda, so it is true just when this call built the
                // flow. The predicate, the consumers and the cancel action hold the same
                // BooleanRef and can read it.
                isNewFlow.element = true
                // The doOnSubscribe and doOnCancel steps sit before share(), so they run when the
                // first subscriber connects and when the last one cancels, not once for each
                // subscriber.
                channelEvent
                    .filter(HistoryCacheHandlerEventPredicate(this, isNewFlow, configuration, params, key))
                    .doOnSubscribe(HistoryCacheHandlerSubscriptionConsumer(this, isNewFlow, configuration, params, key))
                    .doOnCancel(HistoryCacheHandlerCancelAction(this, isNewFlow, configuration, params, key))
                    .share()
            }

        // Params that repeat a target are dropped and the first one is kept; targets [X, X, Y]
        // become [X, Y].
        val distinctParams = params.distinctBy { it.target }
        // The operators after the shared flow run for each subscriber, so every caller gets its
        // own doOnSubscribe call and its own mapping with its own params.
        return sharedFlow
            .doOnSubscribe(HistoryCacheHandlerFlowConsumer(this, isNewFlow, configuration, params))
            .map(HandlerEventFunction(configuration, distinctParams))
            .filter(HistoryChannelEventFilter)
            .map(HistoryChannelEventMapper)
    }

    /**
     * 取得對應的 [configuration] 對應的 [Flowable] channel
     *
     * @param configuration 指定要對應的類別
     * @return 一個 [Flowable]
     */
    internal fun getHistoryChannelEvent(
        configuration: SubscriptionConfiguration.Additional.History,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        val key = EventFlowKey(configuration)
        // One history flow per configuration. The params captured here are the ones from the call
        // that first built it, and later calls with other params get the same flow.
        return historyEventMap.getOrPut(key) {
            historyEvent
                .doOnSubscribe(
                    SubscribeConsumer(this, configuration, params, key)
                )
                .doOnCancel {
                    // Cancel fires once the last subscriber of the shared flow leaves. It removes
                    // the flow and its reference flow so the next getChannel builds fresh ones,
                    // drops the data manager, and clears the addition params and cache statuses
                    // of this configuration only.
                    historyEventMap.remove(key)
                    referenceEventMap.remove(key)
                    eventDataManagerMap.remove(configuration.kClass)
                    // Each additionParamMap entry of this class is removed as its target is
                    // collected, and the targets of the params captured at build time are added.
                    // Removing a target twice from cacheStatusMap does no harm.
                    val targets = additionParamMap.filterKeys { it.first == configuration.kClass }
                        .map { (pair, status) ->
                            additionParamMap.remove(pair)
                            status.param.target
                        } + params.map { it.target }
                    // Only the cache statuses of this configuration's targets are dropped; other
                    // classes keep theirs.
                    targets.forEach { target ->
                        cacheStatusMap.remove(configuration.kClass.getSaveType(getSuffix(configuration, target)))
                    }
                }
                .filter { event ->
                    redirectionHandler.belongsTo(
                        event,
                        RedirectParam.Addition(configuration)
                    )
                }
                .share()
        }
    }

    /**
     * 檢查是否有對應 [DataManager] or 建立
     *
     * @param configuration 要配置的類別
     */
    private fun checkOrCreateDataManager(configuration: SubscriptionConfiguration.Additional.History) {
        val kClass = configuration.kClass
        // An existing manager is kept, so any data it holds survives repeated fetches. A new one
        // comes from the class's factory, or is a NonCacheDataManager when the class has none.
        if (eventDataManagerMap[kClass] == null) {
            eventDataManagerMap[kClass] =
                managerFactoryMap[configuration.kClass]?.getManager(configuration)
                    ?: NonCacheDataManager()
        }
    }

    /**
     * 等待 DataFlow 都有 listener 註冊時, 才執行後面的動作
     */
    internal fun doAfterDataFlowHasSubscribers(block: () -> Unit) {
        // The block is deferred until the channel, history and reference processors and the
        // WebSocket processor all have listeners, so events that the fetch emits are not pushed
        // into a processor nobody is listening to yet.
        doAfterHasSubscribers(
            *arrayOf<FlowableProcessor<*>>(
                channelEventProcessor,
                historyEventProcessor,
                getReferenceEventProcessor(),
                webSocketProvider.processor
            )
        ) {
            block()
        }
    }

    /**
     * 檢查是否有網路補進需求
     */
    internal fun checkOrFetchHistory(
        configuration: SubscriptionConfiguration.Additional.History,
        params: Array<IHistoryParam>
    ) {
        // Records every param as not sent, so that a later subscription confirmation can find the
        // param and send it.
        fun doOnReferenceNotSubscribed() {
            params.forEach { param ->
                additionParamMap[configuration.kClass to param.getParam(Api.WebSocket)] =
                    AdditionSendStatus(
                        hasSend = false,
                        param = param
                    )
            }
        }
        // Before the LiquidationSignal subscription is confirmed nothing is fetched.
        // onReceiveSubscribe later reads these queued entries back from additionParamMap.
        if (!receiveLiquidationSignalSubscription) {
            doOnReferenceNotSubscribed()
            return
        }

        val sendRequestParams = params.mapNotNull { param ->
            val paramValue = param.getParam(Api.WebSocket)
            // A class with no reference list drops the param here, and it is not recorded in
            // additionParamMap either.
            val referencesKClass = kClassToReferencesMap[configuration.kClass]
                ?: return@mapNotNull null
            // all() is true for an empty reference list, so a class whose reference list is empty
            // sends at once. LiquidationSignal always passes, and any other reference needs a
            // confirmed key for this value.
            val requestedToSend =
                referencesKClass.all {
                    when (it) {
                        LiquidationSignal::class -> {
                            // LiquidationSignal 的訊號, 完全不過濾
                            true
                        }
                        else -> {
                            val referenceHistoryReceiveKey =
                                HistoryReceiveKey(
                                    subscribeKClass = configuration.kClass,
                                    sendKClass = it,
                                    value = paramValue
                                )
                            receiveSubscriptionValueMap[referenceHistoryReceiveKey] != null
                        }
                    }
                }
            val pair = (configuration.kClass to paramValue)
            if (requestedToSend.not()) {
                // Not yet confirmed: the param is stored as not sent, replacing any earlier status
                // for the same class and value.
                additionParamMap[pair] = AdditionSendStatus(
                    hasSend = false,
                    param = param
                )
                null
            } else {
                // Confirmed: the param is sent unless it was already sent; a missing entry counts
                // as not sent.
                val hasSend = additionParamMap[pair]?.hasSend ?: false
                if (hasSend) {
                    null
                } else {
                    param
                }
            }
        }.toTypedArray()
        // Returns before a data manager is created when nothing needs sending.
        if (sendRequestParams.isEmpty()) return

        // The manager must exist before fetchHistory launches its work.
        checkOrCreateDataManager(configuration)
        fetchHistory(configuration, sendRequestParams)
        // fetchHistory only launches coroutines, so the params are marked as sent right away,
        // without waiting for the results.
        sendRequestParams.forEach {
            additionParamMap[(configuration.kClass to it.getParam(Api.WebSocket))] =
                AdditionSendStatus(hasSend = true, it)
        }
    }

    /**
     * 取得對應的 [configuration] 對應的 reference [Flowable] channel
     *
     * @param configuration 指定要對應的類別
     * @return 一個 [Flowable]
     */
    internal fun getReferenceChannelEvent(
        configuration: SubscriptionConfiguration.Additional.History,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // This local map hides the field of the same name. It maps each target to its param, and
        // when targets repeat the last param wins.
        val additionParamMap = params.map { param ->
            param.target to param
        }.toMap()
        val key = EventFlowKey(configuration)
        // One reference flow per configuration. The target-to-param map is captured only when the
        // flow is first built.
        return referenceEventMap.getOrPut(key) {
            val configurationRedirectParam = RedirectParam.Reference(configuration)
            // Reference events pushed by onReceiveData are kept only if they belong to this
            // configuration's Reference redirect, and are then mapped, filtered and mapped again
            // before being shared.
            referenceEvent
                .filter { event ->
                    redirectionHandler.belongsTo(event, configurationRedirectParam)
                }
                .map(ReferenceLatestDataFunction(this, configuration, additionParamMap))
                .filter(ReferenceChannelEventFilter)
                .map(ReferenceMessageSelector)
                .cast(ChannelEvent::class.java)
                .share()
        }
    }

    /**
     * 抽象化建立 Suffix 的方法
     *
     * @param target 找到關聯 Target
     * @param configuration 指定要對應的類別
     * @return String
     */
    internal fun getSuffix(
        configuration: SubscriptionConfiguration.Additional,
        target: String
    ): String {
        // The recover class's simple name is joined to the target. For example, a Recover.History
        // recover and target "ABC" give "HistoryABC"; a class with no simple name gives the prefix
        // "null".
        return "${configuration.recover::class.simpleName}$target"
    }

    internal suspend fun saveReferenceDataToCache(
        targetKClass: KClass<*>,
        configuration: SubscriptionConfiguration.Additional.History,
        event: ChannelEvent.Message.Base,
        typeParamMap: Map<String, IHistoryParam>
    ) {
        // Runs on the IO dispatcher and returns without saving when the recover is not History,
        // when it has no referenceType, or when no converter exists for (referenceType,
        // targetKClass).
        withContext(ioDispatcher) {
            val recover = configuration.recover as? Recover.History
                ?: return@withContext
            val referenceType = recover.referenceType
                ?: return@withContext
            val converter =
                referenceConverterMap[ReferenceConverter.Support(referenceType, targetKClass)]
                    ?: return@withContext
            // A DoNothingReferenceConverter takes the value and target from the referenced class's
            // own configuration, with comparison fixed at 0. Any other converter first converts
            // the event and then uses this configuration's parser, target finder and comparison
            // provider.
            val (valueWithComparison, type, comparison) = when (converter) {
                is DoNothingReferenceConverter -> {
                    val configurationReference =
                        kClassToConfigurationMap[recover.referenceType]
                            ?: return@withContext
                    val value = configurationReference.parser.toOrigin(event)
                    val type = configurationReference.targetFinder.getTarget(event)
                    Triple(value, type, 0L)
                }
                else -> {
                    val eventAfterConvert = converter.convert(event)
                    Triple(
                        configuration.parser.toOrigin(eventAfterConvert),
                        configuration.targetFinder.getTarget(eventAfterConvert),
                        configuration.comparisonProvider.get(eventAfterConvert)
                    )
                }
            }
            // The event is saved only when its target maps to a param whose own target is the same
            // string, so rows go under that param's save type.
            val paramByType = typeParamMap[type]
                ?: return@withContext
            if (type != paramByType.target) { // 要存到對應的type目錄下
                return@withContext
            }
            // The expiry comes from the configuration's cache strategy, and the single row is
            // written with its comparison as the order.
            val timeCalendar = getCacheExpiredTime(configuration)
            val suffix = getSuffix(configuration, paramByType.target)
            saveToAdditionCache(
                suffix = suffix,
                kClass = configuration.kClass,
                expiredTime = timeCalendar.timeInMillis,
                version = configuration.version,
                valueWithComparison = listOf(comparison to valueWithComparison)
            )
        }
    }

    /**
     * 用來紀錄利用指定的 [configuration] 去取得符合條件的 [T : ChannelEvent], 並存入 cache
     *
     * @param configuration 指定要對應的類別
     * @param params 其他條件參數
     */
    private fun fetchHistory(
        configuration: SubscriptionConfiguration.Additional.History,
        params: Array<IHistoryParam>
    ) {
        // Only the HISTORY recover type fetches; any other type returns doing nothing.
        when (configuration.recoverType) {
            Information.Recover.HISTORY -> {
                val recover = configuration.recover as? Recover.History
                    ?: return
                params.forEach { param ->
                    val suffix = getSuffix(configuration, param.target)
                    val type = configuration.kClass.getSaveType(suffix)
                    val status = cacheStatusMap[type]
                    ioScope.launch {
                        fetchHistoryForEach(
                            status,
                            param,
                            cacheHandler = this@HistoryCacheHandler,
                            configuration,
                            recover
                        )
                    }
                }
            }
            else -> {
                // do nothing.
            }
        }
    }

    internal suspend fun dealWithRemoteRawData(
        configuration: SubscriptionConfiguration.Additional.History,
        param: Param,
        historyDataList: List<List<String>>,
        requireCount: Int
    ) {
        // Moves the parsing and handling of the remote rows onto the operator dispatcher.
        withContext(operatorDispatcher) {
            dealWithRemoteRawDataBody(
                configuration,
                param,
                historyDataList,
                requireCount
            )
        }
    }

    /**
     * 替換掉舊資料
     *
     * @param suffix suffix
     * @param expiredTime E.g. start of today(Taiwan time)
     * @param valueWithComparison 來源資料
     */
    internal suspend fun saveToAdditionCache(
        suffix: String,
        kClass: KClass<*>,
        expiredTime: Long,
        version: Int,
        valueWithComparison: List<Pair<Long, List<String>>>
    ) = withContext(operatorDispatcher + NonCancellable) {
        // NonCancellable lets the write finish even if the calling coroutine is cancelled part way
        // through.
        this@HistoryCacheHandler.saveToAdditionCacheBody(
            valueWithComparison,
            kClass,
            suffix,
            expiredTime,
            version
        )
    }

    /**
     * 依 Taiwan time 現在的時間取得 cache 過期時間
     * @param configuration
     * @return Calendar
     */
    internal suspend fun getCacheExpiredTime(configuration: SubscriptionConfiguration) =
        withContext(operatorDispatcher) {
            // The expiry is computed from the current Taiwan time and the configuration's cache
            // strategy.
            cacheTimeCalculator.getExpiredTime(
                today = CalendarUtil.getTaiwanTime(),
                cacheStrategy = configuration.cacheStrategy
            )
        }

    internal suspend fun fetchLocalLatestBase(
        configuration: SubscriptionConfiguration.Additional.History,
        target: String
    ) {
        withContext(operatorDispatcher) {
            val suffix = getSuffix(configuration, target)
            val timeCalendar = CalendarUtil.getTaiwanTime()
            val type = configuration.kClass.getSaveType(suffix)
            // Only the newest row that is unexpired at the current time and matches the version is
            // read, and it seeds the status with hasEnough = false.
            val oldLocalBase =
                additionDao.getLatest(
                    saveType = type,
                    expiredTime = timeCalendar.timeInMillis,
                    version = configuration.version
                ).firstOrNull()
                    ?.let { cache ->
                        HistoryCacheStatus(
                            base = configuration.parser.parse(cache.value),
                            hasEnough = false
                        )
                    }
            // When no such row exists, cacheStatusMap is left as it is.
            oldLocalBase?.let {
                cacheStatusMap[type] = it
            }
        }
    }

    internal suspend fun fetchFormLocal(
        configuration: SubscriptionConfiguration.Additional.History,
        param: Param,
        lastBase: ChannelEvent.Message.Base,
        comparison: Long,
        count: Int
    ) {
        withContext(operatorDispatcher) {
            val suffix = getSuffix(configuration, param.target)
            val timeCalendar = CalendarUtil.getTaiwanTime()
            val type = configuration.kClass.getSaveType(suffix)
            // Reads up to count rows that follow comparison for this save type and version.
            val listDao = additionDao.getNext(
                saveType = type,
                expiredTime = timeCalendar.timeInMillis,
                version = configuration.version,
                comparison = comparison,
                limit = count
            )
                .map { it.value }

            when {
                listDao.size > 1 -> {
                    val bases = listDao.map {
                        configuration.parser.parse(it)
                    }
                    // Each neighbouring pair is checked. At the first gap, say rows r0 to r3 with
                    // a gap between r1 and r2 (baseIndex 2) and count 5, r0 and r1 are emitted,
                    // the status keeps the smaller of r1 and r2, and 3 more rows are requested
                    // starting from the larger one.
                    for (baseIndex in 1 until bases.size) {
                        val preBase = bases[baseIndex - 1]
                        val base = bases[baseIndex]
                        val isContinuity =
                            configuration.continuityDefinition.define(
                                preBase,
                                base
                            )
                        if (isContinuity.not()) {
                            val oldValue = cacheStatusMap[type]
                            cacheStatusMap[type] = if (base > preBase) {
                                oldValue?.copy(base = preBase)
                                    ?: HistoryCacheStatus(base = preBase, hasEnough = false)
                            } else {
                                oldValue?.copy(base = base)
                                    ?: HistoryCacheStatus(base = base, hasEnough = false)
                            }

                            // 可以發射給客戶的資料
                            val dataForClient = listDao.subList(0, baseIndex)
                            historyEventProcessor
                                .onNext(
                                    ChannelEvent.Message.History.Addition(
                                        configuration.kClass, null,
                                        dataForClient
                                    )
                                )

                            // 資料給不夠, 需要網路補資料
                            if (dataForClient.size < count) {
                                val needRequestCount = count - dataForClient.size
                                val recoverComparison = if (base > preBase) base else preBase
                                recoverMoreHistory(
                                    configuration,
                                    param,
                                    recoverComparison,
                                    needRequestCount
                                )
                            }
                            // Returning here skips the emit-all path below, so the rows after the
                            // gap are never emitted.
                            return@withContext
                        }
                    }

                    // 檢測資料是連續的, 可以直接發射給客戶
                    historyEventProcessor
                        .onNext(
                            ChannelEvent.Message.History.Addition(
                                configuration.kClass, null,
                                listDao
                            )
                        )

                    // 資料給不夠, 需要網路補資料
                    if (listDao.size < count) {
                        // The rows were continuous but too few: the status is dropped and the rest
                        // is requested from the last row. For example, count 10 and 4 rows request
                        // 6 more.
                        cacheStatusMap.remove(type)
                        val needRequestCount = count - listDao.size
                        val base = configuration.parser.parse(listDao.last())
                        recoverMoreHistory(configuration, param, base, needRequestCount)
                    }
                }
                // A single row is emitted. When more were wanted, count - 1 rows are requested
                // from it and the status is dropped.
                listDao.size == 1 -> {
                    // 可以發射給客戶的資料
                    historyEventProcessor
                        .onNext(
                            ChannelEvent.Message.History.Addition(
                                configuration.kClass, null,
                                listDao
                            )
                        )
                    if (count > 1) {
                        cacheStatusMap.remove(type)
                        val base = configuration.parser.parse(listDao.first())
                        recoverMoreHistory(configuration, param, base, count - 1)
                    }
                }
                else -> {
                    // 本地端裡面沒有資料, 需要從網路上去拉
                    cacheStatusMap.remove(type)
                    // With no local rows, the whole count is requested from lastBase.
                    recoverMoreHistory(configuration, param, lastBase, count)
                }
            }
        }
    }

    internal suspend fun recoverMoreHistory(
        configuration: SubscriptionConfiguration.Additional.History,
        param: Param,
        lastBase: ChannelEvent.Message.Base,
        requireCount: Int
    ) {
        withContext(operatorDispatcher) {
            // An IHistoryParam is checked first and gets an OtherQuery.History. An UpdateParam
            // gets a HistoryFromMiddle starting at lastBase, and any other param is ignored.
            when (param) {
                is IHistoryParam -> {
                    val otherQueryParam = Api.OtherQuery.History(
                        lastBase = lastBase,
                        count = requireCount
                    )
                    fetchHistoryRemoteOtherQuery(
                        configuration,
                        param,
                        otherQueryParam
                    )
                }
                is UpdateParam -> {
                    val historyRecoverFromMiddle = UpdateUseCase.HistoryFromMiddle(
                        startBase = lastBase,
                        nextCount = requireCount
                    )
                    fetchHistoryRemoteOtherQuery(
                        configuration,
                        param,
                        historyRecoverFromMiddle
                    )
                }
                else -> {
                    // 其他類型的 param 不處理
                }
            }
        }
    }

    internal suspend fun fetchHistoryRemoteOtherQuery(
        configuration: SubscriptionConfiguration.Additional.History,
        param: IHistoryParam,
        otherQuery: Api.OtherQuery.History
    ) {
        withContext(ioDispatcher) {
            val recover = configuration.recover as? Recover.History ?: return@withContext
            // The request is made on the IO dispatcher with the recover's request type, response
            // type and columns.
            val result = webImpl.getOtherQuery(
                type = recover.requestType,
                respClass = recover.responseType,
                columns = recover.columns,
                param = param.getParam(otherQuery),
                processSteps = emptyList()
            )
            // A failure is not thrown; it is pushed as a ChannelEvent.Error for the class. Rows
            // from a success are handed on together with the count that was requested.
            result.onFailure {
                historyEventProcessor
                    .onNext(
                        ChannelEvent.Error(kClass = configuration.kClass, throwable = it)
                    )
            }
                .onSuccess { historyDataList ->
                    dealWithRemoteRawData(
                        configuration,
                        param,
                        historyDataList,
                        otherQuery.count
                    )
                }
        }
    }

    internal suspend fun fetchHistoryRemoteOtherQuery(
        configuration: SubscriptionConfiguration.Additional.History,
        param: UpdateParam,
        useCase: UpdateUseCase
    ) {
        withContext(ioDispatcher) {
            val recover = configuration.recover as? Recover.History ?: return@withContext
            // Same flow as the IHistoryParam overload, except that the query param is built with
            // param.get(useCase) and useCase.nextCount is passed on as the required count.
            val result = webImpl.getOtherQuery(
                type = recover.requestType,
                respClass = recover.responseType,
                columns = recover.columns,
                param = param.get(useCase),
                processSteps = emptyList()
            )
            result.onFailure {
                historyEventProcessor
                    .onNext(
                        ChannelEvent.Error(kClass = configuration.kClass, throwable = it)
                    )
            }
                .onSuccess { historyDataList ->
                    dealWithRemoteRawData(
                        configuration,
                        param,
                        historyDataList,
                        useCase.nextCount
                    )
                }
        }
    }

    override fun onReceiveData(needKClass: KClass<*>, data: List<ChannelEvent.Message.Base>) {
        // The base handling runs first. Then each base whose class is exactly LiquidationSignal is
        // left out, and every other base is tagged with needKClass and pushed to the reference
        // processor, which feeds getReferenceChannelEvent.
        super.onReceiveData(needKClass, data)
        data.filter { it::class != LiquidationSignal::class }
            .forEach {
                val event = Reference.Base(needKClass, it)
                getReferenceEventProcessor().onNext(event)
            }
    }

    override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // Data of the LiquidationSignal class is never cleared here.
        if (configuration.kClass == LiquidationSignal::class) return

        eventDataManagerMap[configuration.kClass]?.onDataClear()
        // Clears the cache statuses of every class, not only this one's, so the next update goes
        // back to local or remote lookup.
        cacheStatusMap.clear()
    }

    /**
     * 更新 Cache queue 中的資料
     *
     * @param klass 過濾的對應類別資料
     *
     * ## 條件:
     *  - queue 中的資料還足夠, 就不需要做任何的事情.
     *
     *  - queue 中的資料不足, 但此時還有資料可供追加
     *      1. 有資料可供追加, 但範圍是否在 cache 的範圍
     *         a. Y, 去 cache 裡面待資料
     *         b. N, 啟動另一個網路補進
     *  - queue 中的資料不足, 並且此時也沒有資料可供追加
     *      1. 網路補完之後, 檢查是否有資料可以給 client ?
     *          a. Y, 給 client 資料, 並且 cache 資料的不足之處, 全部都補在 first.
     *          b. N, 繼續一直去補, 直到找到沒有資料爲止
     */
    override fun updateChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<UpdateParam>>
    ) {
        if (klass.isEmpty()) return

        // Params are taken by position. Only classes with a History configuration and a
        // Recover.History launch an update, each in its own coroutine on ioScope.
        klass.mapIndexed { index, kc ->
            kClassToConfigurationMap[kc]
                ?.let { it as? SubscriptionConfiguration.Additional.History }
                ?.let { configuration ->
                    configuration.recover.let {
                        it as? Recover.History
                    }
                        ?.let { recover ->
                            val param = params[index]
                            ioScope.launch {
                                updateChannelForEach(
                                    param,
                                    configuration,
                                    recover,
                                    cacheHandler = this@HistoryCacheHandler
                                )
                            }
                        }
                }
        }
    }

    internal suspend fun fetchLocalOrRemoteForUpdate(
        configuration: SubscriptionConfiguration.Additional.History,
        param: UpdateParam,
        recover: Recover.History
    ) {
        withContext(operatorDispatcher) {
            val suffix = getSuffix(configuration, param.target)
            val type = configuration.kClass.getSaveType(suffix)
            val status = cacheStatusMap[type]
            // When the status says enough data remains, nothing is fetched.
            if (status?.hasEnough == true) {
                // left resource is enough.
                return@withContext
            }

            // remote or local
            val base = status?.base
            val comparison = param.lastBase
            // Cached data is used only when a status base exists and the update's lastBase is not
            // beyond it. With no status this is false and the request goes to the remote head.
            val isCachedData = base?.let {
                comparison <= base
            } ?: false
            if (isCachedData) {
                fetchFormLocal(
                    configuration,
                    param,
                    param.lastBase,
                    configuration.comparisonProvider.get(comparison),
                    recover.nextCount
                )
            } else {
                // no more history data in cache, need to recover from remote.
                fetchHistoryRemoteOtherQuery(
                    configuration,
                    param,
                    UpdateUseCase.HistoryFromHead(nextCount = recover.nextCount)
                )
            }
        }
    }

    override fun onReceiveSubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    ) {
        // The LiquidationSignal subscription turns the gate on and rechecks every recorded value,
        // sent or not; the check itself skips the ones already sent.
        if (sourceKClass == LiquidationSignal::class) {
            // 魔法 logic
            receiveLiquidationSignalSubscription = true
            val params = additionParamMap.values.toList()
                .map {
                    it.param.getParam(Api.WebSocket)
                }
                .toTypedArray()
            checkReferenceSubscriptionStatus(needKClass, sourceKClass, *params)
            return
        }
        val key = HistoryReceiveKey(
            subscribeKClass = needKClass,
            sendKClass = sourceKClass,
            value = subscription.value
        )
        // The confirmation is recorded for any source. The recheck below runs only for a RealTime
        // source whose subscription belongs to one of the values that were requested.
        receiveSubscriptionValueMap[key] = Any()
        kClassToConfigurationMap[sourceKClass]?.let { it as? SubscriptionConfiguration.RealTime }
            ?.let { realtimeConfig ->
                // 過濾
                val param = RedirectParam.RealTime(
                    configuration = realtimeConfig,
                    valueSet = requestedSendValueSet
                )
                if (redirectionHandler.belongsTo(subscription, param)) {
                    checkReferenceSubscriptionStatus(
                        needKClass,
                        sourceKClass,
                        subscription.value
                    )
                }
            }
    }

    /**
     * The WebSocket values of every recorded param, sent or not, computed again on each read.
     */
    private val requestedSendValueSet
        get() = additionParamMap.values.toList()
            .map {
                it.param.getParam(Api.WebSocket)
            }
            .toSet()

    /**
     * 檢查 reference 狀態是否正確, 共有三種 cases
     *
     * 1. 魔法按鈕
     * 2. 沒有任何 reference 條件
     * 3. 有其他條件
     */
    private fun checkReferenceSubscriptionStatus(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        vararg value: String
    ) {
        // Nothing is sent before the LiquidationSignal subscription.
        if (receiveLiquidationSignalSubscription.not()) return

        val references = kClassToReferencesMap[needKClass]
            ?: return
        // The source must be one of the subscribing class's references; a LiquidationSignal source
        // must be listed as well.
        if (references.contains(sourceKClass).not()) return

        kClassToConfigurationMap[needKClass]?.let { it as? SubscriptionConfiguration.Additional.History }
            ?.let { addition ->
                val subscribeParams = value.map {
                    // Whichever source reported, each value must have a confirmed subscription
                    // from every reference other than LiquidationSignal.
                    run {

                        // 目前 LIQ 開關打開, 但在所有的 References 都有所需要的接收值時, 才會開始發送 request 過去
                        val hasEnough = references.filter { liqKc ->
                            liqKc != LiquidationSignal::class
                        }.map { reference ->
                            HistoryReceiveKey(
                                subscribeKClass = needKClass,
                                sendKClass = reference,
                                value = it
                            )
                        }.all { key ->
                            receiveSubscriptionValueMap[key] != null
                        }

                        // Only values with a recorded param are kept, and the filter below drops
                        // those already sent.
                        if (hasEnough) {
                            // 撈出需要發送的 param
                            additionParamMap[(needKClass to it)]
                                ?.let { status ->
                                    ((it to status))
                                }
                        } else {
                            null
                        }
                    }
                }.filterNotNull()
                    .filterNot { (_, status) ->
                        status.hasSend
                    }
                // Returns before waiting on the processors when nothing is left to send.
                if (subscribeParams.isEmpty()) return
                doAfterDataFlowHasSubscribers {
                    val params = subscribeParams.map { (_, status) ->
                        status.param
                    }
                        .toTypedArray()
                    // Runs once the data processors have listeners: the manager is ensured, the
                    // fetch is launched, and each sent value is marked with hasSend = true.
                    checkOrCreateDataManager(addition)
                    fetchHistory(addition, params)
                    subscribeParams.forEach { (value, status) ->
                        additionParamMap[needKClass to value] = status.copy(hasSend = true)
                    }
                }
            }
    }

    override fun onReceiveUnsubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    ) {
        // Unsubscribe results from an unknown provider id are ignored.
        val info = providerIdToSubscriberInfoMap[unSubscription.providerId]
            ?: return
        if (info.kClass == LiquidationSignal::class) {
            // When LiquidationSignal unsubscribes, the gate closes and every entry is set back to
            // not sent, so the next signal subscription requests all of them again.
            receiveLiquidationSignalSubscription = false
            // 把 hasSend 狀態歸零
            additionParamMap.map { (pair, status) ->
                pair to status.copy(hasSend = false)
            }
                .toMap().let {
                    additionParamMap.clear()
                    additionParamMap.putAll(it)
                }
            return
        }

        kClassToConfigurationMap[sourceKClass]?.let { it as? SubscriptionConfiguration.RealTime }
            ?.let {
                // 過濾
                val param = RedirectParam.RealTime(
                    configuration = it,
                    valueSet = requestedSendValueSet
                )
                // The confirmation for that provider's value is removed for every RealTime source,
                // whether or not the redirect matches.
                val receiveKey = HistoryReceiveKey(
                    subscribeKClass = needKClass,
                    sendKClass = sourceKClass,
                    value = info.value
                )
                receiveSubscriptionValueMap.remove(receiveKey)
                if (redirectionHandler.belongsTo(unSubscription, param)) {
                    val key = (needKClass to info.value)
                    // While the gate is open, the value's entry goes back to not sent, so its
                    // request is repeated once all of its references confirm again.
                    if (receiveLiquidationSignalSubscription) {
                        additionParamMap[key]?.let { status ->
                            val originalStatus = status.copy(hasSend = false)
                            additionParamMap[key] = originalStatus
                        }
                    }
                }
            }
    }

    override fun onReceiveClose() {
        // Close resets everything: the gate, all confirmations, and the sent flag of every
        // recorded param.
        receiveLiquidationSignalSubscription = false
        receiveSubscriptionValueMap.clear()
        additionParamMap.map { (key, status) ->
            key to status.copy(hasSend = false)
        }
            .toMap()
            .let {
                additionParamMap.clear()
                // With no entries this returns from onReceiveClose, which has nothing left to do
                // after this point.
                if (it.isEmpty()) return
                additionParamMap.putAll(it)
            }
    }

    /**
     * Concurrent maps, because coroutines on the IO and operator dispatchers and the subscription
     * callbacks read and write these maps.
     */
    private fun createCacheStatusMap(): MutableMap<String, HistoryCacheStatus> = ConcurrentHashMap()

    private fun createReceiveSubscriptionValueMap() = ConcurrentHashMap<HistoryReceiveKey, Any>()

    /**
     * Writes the rows, each with its order, replacing rows of the same order.
     */
    private fun saveToAdditionCacheBody(
        valueWithComparison: List<Pair<Long, List<String>>>,
        kClass: KClass<*>,
        suffix: String,
        expiredTime: Long,
        version: Int
    ): List<Long> = additionDao.insertAll(valueWithComparison.map { (comparison, value) ->
        AdditionCache(kClass.getSaveType(suffix), comparison, value, expiredTime, version)
    })
}
