/*
 * Sits between realtime subscription reports and the history (other-query) fetches for Additional
 * subscriptions, and hands out shared event flows for them. getChannel builds, for each klass, a
 * flow that first replays the latest cached Multiple data and then forwards live events from a
 * flow shared per EventFlowKey. History and reference flows are also shared per key, in
 * historyEventMap and referenceEventMap. A param's history is only fetched once a
 * LiquidationSignal subscription has succeeded and every other reference source has reported a
 * subscription for that param's send value. additionParamMap records each param and whether it has
 * been sent, keyed by klass and send value; receiveSubscriptionValueMap records the reports
 * received. Unsubscribe and close reports reset those records so that the next reports fetch
 * again.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.DoNothingReferenceConverter
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.datamanager.TargetKey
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
import io.reactivex.processors.FlowableProcessor

import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Other query 的處理
 *
 * @param webSocketProvider websocket
 * @param webImpl web
 * @param kClassToConfigurationMap klass 對應的訂閱設定
 * @param eventDataManagerMap klass 對應的 data manager
 * @param managerFactoryMap klass 對應的 data manager factory
 * @param strategyDao dao
 * @param additionDao dao
 * @param operatorDispatcher 執行緒切換 dispatcher
 * @param ioDispatcher 執行緒切換 dispatcher
 */
abstract class OtherQueryCacheHandler(
    webSocketProvider: IWebSocketProvider,
    webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao,
    additionDao: AdditionDao,
    private val managerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>,
    private val kClassToReferencesMap: Map<KClass<*>, List<KClass<*>>>,
    private val referenceConverterMap: Map<ReferenceConverter.Support, ReferenceConverter>,
    protected val providerIdToSubscriberInfoMap: Map<Long, SubscriberInfo>,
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
     * MULTIPLE_CACHE_DEBUG is a companion var, so one value is shared by every handler instance.
     */
    companion object {
        /**
         * 除錯用
         */
        internal var MULTIPLE_CACHE_DEBUG = false

        private const val TEMP_COMMODITY_DELAY_FETCH_WAIT_TIME = 30_000L
    }

    /**
     * 是否接收清算訊號
     */
    @Volatile
    private var receiveLiquidationSignalSubscription = false

    /**
     * Built on first use by invoking HistoryEventFlowProvider once. Every flow from
     * getHistoryChannelEvent filters this same upstream.
     */
    private val historyEvent: Flowable<ChannelEvent> by lazy { HistoryEventFlowProvider(this, eventDataManagerMap)() }

    /**
     * 紀錄已收到的訂閱回報
     */
    private val receiveSubscriptionValueMap: ConcurrentHashMap<MultipleReceiveKey, Any> by lazy { ConcurrentHashMap<MultipleReceiveKey, Any>() }

    /**
     * 紀錄kclass對應的參數
     *
     * first: kclass
     * second: 參數
     */
    private val additionParamMap: ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus> by lazy { ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus>() }

    /**
     * Decides, through belongsTo, whether an event or subscription report belongs to a given
     * addition, reference or realtime flow.
     */
    internal val redirectionHandler: RedirectionHandler by lazy { RedirectionHandler() }

    /**
     * 訂閱單一商品
     *
     * @param klass klass
     * @param params api 參數
     * @return ChannelEvent
     */
    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // Returns one flow for all requested klasses. Klasses with no Additional configuration add
        // an empty stream.
        return when {
            // No klass gives a flow that completes at once, without touching any map.
            klass.isEmpty() -> Flowable.empty()
            else -> {
                val streams = getChannelEvent(kClassArray = klass, paramsArray = params)
                 // A single stream is returned as it is. Several are merged, so their events
                 // interleave in arrival order.
                 if (streams.size == 1) {
                     streams.first()
                 } else {
                    Flowable.merge(streams)
                }
            }
        }
    }

    /**
     * 訂閱單一商品
     *
     * @param kClassArray 要訂閱的 klass
     * @param paramsArray 每個 klass 對應的 api 參數
     */
    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        paramsArray: Array<Array<IHistoryParam>>
    ): List<Flowable<ChannelEvent>> {
        // Params are matched to klasses by index, so paramsArray must have at least as many
        // entries as kClassArray.
        return kClassArray.mapIndexed { index, klass ->
            val configuration = kClassToConfigurationMap[klass]
            // Only Additional configurations get a live flow. A missing or other configuration
            // yields an empty stream for that index.
            if (configuration == null || configuration !is SubscriptionConfiguration.Additional) {
                Flowable.empty<ChannelEvent>()
            } else {
                val params = paramsArray[index]
                val manager = eventDataManagerMap[klass]
                // For each param, the data manager's latest Multiple cache becomes an Output
                // message. A klass with no manager, or no Multiple cache for any param, gets null,
                // so nothing is prepended.
                val cache = manager?.let {
                    params.mapNotNull { param ->
                        val cache = it.getLatestCache(key = TargetKey(param = param))
                        (cache as? Cache.Multiple)?.run {
                            ChannelEvent.Message.Output(
                                kClass = klass,
                                collection = bases,
                                param = param
                            )
                        }
                    }.toTypedArray().ifEmpty {
                        // Turning an empty array into null keeps startWithArray from being called
                        // with no items.
                        null
                    }
                }
                // Cached outputs are emitted first, then the shared live events follow.
                getHandlerEvent(configuration, params).run {
                    cache?.let {
                        // Cached outputs are prepended outside the shared flow, so each subscriber
                        // gets its own replay.
                        startWithArray(*it)
                    } ?: this
                }
            }
        }
    }

    /**
     * 取得過濾好的ChannelEvent
     */
    private fun getHandlerEvent(
        configuration: SubscriptionConfiguration.Additional,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // Set to true only when this call creates the shared flow. The same reference goes to the
        // subscribe, cancel and refetch handlers, so they can tell whether this call built the
        // flow.
        val hasFetchHistory = Ref.BooleanRef()
        // Only the first param's processingSteps enter the key. Empty params give an empty list.
        val key = EventFlowKey(
            configuration = configuration,
            processingSteps = params.firstOrNull()?.processingSteps ?: listOf()
        )
        // A key already present returns the stored flow. Its filter and hooks were then built from
        // an earlier call's params.
        val source = handlerEventMap.getOrPut(key) {
            hasFetchHistory.element = true
            // share keeps one upstream subscription while at least one subscriber is attached.
            channelEvent
                .filter {
                    // Only events the redirection handler assigns to this configuration's addition
                    // pass.
                    redirectionHandler.belongsTo(
                        channelEvent = it,
                        param = RedirectParam.Addition(configuration = configuration)
                    )
                }
                .doOnSubscribe(HandlerEventSubscribeConsumer<ChannelEvent, IHistoryParam>(this, hasFetchHistory, configuration, params, key))
                .doOnCancel(HandlerEventCancelAction<ChannelEvent, IHistoryParam>(this, hasFetchHistory, configuration, params, key))
                .share()
        }
        // The refetch handler sits after share, so it runs for every subscription, even when the
        // flow was reused. The mapper pairs a boolean with each event for these params, and only
        // pairs whose first value is true reach the extractor.
        return source.doOnSubscribe(HandlerEventRefetchConsumer<ChannelEvent, IHistoryParam>(this, hasFetchHistory, configuration, params))
            .map(HandlerEventMapper(params))
            .filter { it.first }
            .map(HandlerEventExtractor)
    }

    /**
     * 提供給addition使用的event
     */
    internal fun getReferenceChannelEvent(
        configuration: SubscriptionConfiguration,
        params: Array<out IHistoryParam>
    ): Flowable<ChannelEvent> {
        // Params are indexed by target. When two params share a target, the last one wins.
        val typeParamMap = params.associateBy { it.target }
        // Keyed like the history flows, which is why cancelling a history flow can remove the
        // matching reference flow too.
        val key = EventFlowKey(
            configuration = configuration,
            processingSteps = params.firstOrNull()?.processingSteps ?: listOf()
        )
        // One shared reference flow per key. Events pass through the predicate, the saving mapper,
        // a filter and a selector, and then go out as ChannelEvent.
        return referenceEventMap.getOrPut(key) {
            // With CacheStrategy.Non the mapper is told not to save reference data.
            val isNeedSave = configuration.cacheStrategy !is CacheStrategy.Non
            referenceEvent
                .filter(
                    ReferenceChannelEventPredicate(
                        RedirectParam.Reference(configuration = configuration),
                        this,
                        configuration,
                        typeParamMap
                    )
                )
                .map(ReferenceChannelEventMapper(isNeedSave, this, configuration, typeParamMap))
                .filter(ReferenceChannelEventFilter)
                .map(ReferenceMessageSelector)
                .cast(ChannelEvent::class.java)
                .share()
        }
    }

    /**
     * 若設定有 reference 的轉換，將該筆 reference 資料存入db
     */
    internal suspend fun saveReferenceDataToCache(
        targetKClass: KClass<*>,
        configuration: SubscriptionConfiguration,
        event: ChannelEvent.Message.Base,
        typeParamMap: Map<String, IHistoryParam>
    ) {
        // Runs on ioDispatcher. Each early return from withContext skips the save without an
        // error.
        withContext(ioDispatcher) {
            // Goes on only when the configuration is Additional and its recover is
            // Recover.OtherQuery with a non-null referenceType.
            val referenceType = (configuration as? SubscriptionConfiguration.Additional)
                ?.recover
                ?.run {
                    when {
                        this is Recover.OtherQuery -> {
                            this.referenceType ?: return@withContext
                        }

                        else -> return@withContext
                    }
                } ?: return@withContext
            // The converter is looked up by the received reference type together with the klass
            // that sent the data. No registered pair means nothing is saved.
            val support = ReferenceConverter.Support(receive = referenceType, reference = targetKClass)
            val converter = referenceConverterMap[support] ?: return@withContext
            // With DoNothingReferenceConverter, the event is parsed and targeted with the
            // reference type's own configuration. Otherwise it is converted first and handled with
            // this configuration.
            val infoPair = if (converter is DoNothingReferenceConverter) {
                // The DoNothing branch also needs a configuration registered for the reference
                // type.
                val referenceConfiguration = kClassToConfigurationMap[referenceType] ?: return@withContext
                referenceConfiguration.parser.toOrigin(model = event) to referenceConfiguration.targetFinder.getTarget(event)
            } else {
                val base = converter.convert(base = event)
                configuration.parser.toOrigin(model = base) to configuration.targetFinder.getTarget(base = base)
            }
            // infoPair.first is the list of serialized rows to store. infoPair.second is the
            // target used to find the matching param.
            val bases = infoPair.first
            val target = infoPair.second
            // Data for a target that no subscribed param covers is dropped.
            val param = typeParamMap[target] ?: return@withContext
            if (target != param.target) return@withContext
            // The expiry comes from the configuration's cache strategy, measured from now in
            // Taiwan time.
            val expire = getCacheExpiredTime(configuration = configuration)
            // The cast holds, because any non-Additional configuration already returned at the
            // start.
            val suffix = getSuffix(configuration = configuration as SubscriptionConfiguration.Additional, param = param)
            // Rows are stored under the configuration's own kClass and version, not under the
            // klass that sent the data.
            saveToAdditionCacheSingle(
                baseList = bases,
                suffix = suffix,
                kClass = configuration.kClass,
                expiredTime = expire.timeInMillis,
                version = configuration.version
            )
        }
    }

    /**
     * 進行資料快取
     */
    internal suspend fun saveToAdditionCacheSingle(
        baseList: List<String>,
        suffix: String,
        kClass: KClass<*>,
        expiredTime: Long,
        version: Int
    ): List<Long> = withContext(operatorDispatcher + NonCancellable) {
        // Hands the work to the overload that takes items. NonCancellable lets a save that has
        // started finish even if the caller's coroutine is cancelled.
        saveToAdditionCacheSingle(
            items = baseList,
            suffix = suffix,
            kClass = kClass,
            expiredTime = expiredTime,
            version = version
        )
    }

    /**
     * 取得歷史資料
     *
     */
    internal fun getHistoryChannelEvent(
        configuration: SubscriptionConfiguration.Additional,
        params: Array<out IHistoryParam>
    ): Flowable<ChannelEvent> {
        // Uses the same key shape as the handler and reference flows: configuration plus the first
        // param's processing steps.
        val flowKey = EventFlowKey(
            configuration = configuration,
            processingSteps = params.firstOrNull()?.processingSteps ?: listOf()
        )
        // One shared history flow per key. Later calls with the same key get the stored flow,
        // built with the first call's params.
        return historyEventMap.getOrPut(flowKey) {
            historyEvent
                .doOnSubscribe(
                    HistoryChannelEventConsumer<ChannelEvent, IHistoryParam>(
                        this,
                        configuration,
                        params,
                        flowKey
                    )
                )
                .doOnCancel {
                    // Cancelling the history flow also drops the reference flow, the data
                    // manager and the stored params of this klass only.
                    historyEventMap.remove(flowKey)
                    // A later getReferenceChannelEvent call for this key builds a new reference
                    // flow.
                    referenceEventMap.remove(flowKey)
                    // The next checkOrCreateDataManager call for this klass builds a new manager
                    // from the factory.
                    eventDataManagerMap.remove(configuration.kClass)
                    // Drops every send status for this klass, so later subscription reports find
                    // no param to fetch until params are registered again.
                    additionParamMap.entries.removeAll { it.key.first == configuration.kClass }
                }
                .filter {
                    // Applied after the cancel hook and before share, so each key's flow carries
                    // only events routed to this configuration.
                    redirectionHandler.belongsTo(
                        channelEvent = it,
                        param = RedirectParam.Addition(configuration = configuration)
                    )
                }
                .share()
        }
    }

    /**
     * The history stream lost its last subscriber: the flows built on it are dropped.
     */
    internal fun onCancel() {
        // Clears only historyEventMap. referenceEventMap, handlerEventMap and the per-klass state
        // are left as they are.
        historyEventMap.clear()
    }

    /**
     * 檢查 or 新增 data manager
     */
    internal fun checkOrCreateDataManager(configuration: SubscriptionConfiguration) {
        // An existing manager is kept, so a factory is only asked once for each klass.
        val manager = eventDataManagerMap[configuration.kClass]
        if (manager != null) return
        val dataManagerFactory = managerFactoryMap[configuration.kClass]
        // A klass with no registered factory gets a NonCacheDataManager.
        val newManager = dataManagerFactory?.getManager(configuration = configuration) ?: NonCacheDataManager()
        eventDataManagerMap[configuration.kClass] = newManager
    }

    /**
     * Passes block to the inherited doAfterHasSubscribers, together with the channel, history,
     * reference and websocket processors.
     */
    internal fun doAfterDataFlowHasSubscribers(block: () -> Unit) {
        doAfterHasSubscribers(
            *arrayOf<FlowableProcessor<*>>(
                channelEventProcessor,
                historyEventProcessor,
                getReferenceEventProcessor(),
                webSocketProvider.processor
            )
        ) { block() }
    }

    /**
     * 檢查歷史資料有沒有被取過
     *
     * @param configuration 訂閱的設定
     * @param params 串api需要的
     */
    internal fun checkOrFetchHistory(
        configuration: SubscriptionConfiguration,
        params: Array<out IHistoryParam>
    ) {
        /**
         * 沒有清算，直接放回去
         */
        if (!receiveLiquidationSignalSubscription) {
            // Before any LiquidationSignal subscription succeeds, params are only recorded as
            // unsent. onReceiveSubscribe later reads them back from additionParamMap.
            params.forEach { additionParamMap[getAdditionParamKey(configuration.kClass, it)] = AdditionSendStatus(hasSend = false, param = it) }
            return
        }
        /**
         * 過濾出需要取得歷史資料的參數
         */
        params.filterNot { param ->
            /**
             * 檢查是否已收到所有參照來源的訂閱回報
             */
            var listener: IHistoryParam? = param
            // The key is the klass plus the param's send value, the same value that subscription
            // reports carry.
            val mapKey = getAdditionParamKey(configuration.kClass, param)
            val source = mapKey.second
            // A klass with no reference list never fetches here, and its params are not recorded.
            val references = kClassToReferencesMap[configuration.kClass]
            when {
                references != null -> when {
                    /**
                     * 表示尚未接收所有來源
                     */
                    references.any {
                        // Equal to "not received". LiquidationSignal counts as received, because
                        // the flag checked above already covers it. Example: references
                        // [LiquidationSignal, A] with value "X" wait only for a report keyed
                        // (klass, A, "X").
                        false == (it == LiquidationSignal::class ||
                                receiveSubscriptionValueMap.containsKey(
                                    MultipleReceiveKey(
                                        needKClass = configuration.kClass,
                                        sourceKClass = it,
                                        value = source
                                    )
                                ))
                    } -> {
                        // 記下有參數
                        additionParamMap[mapKey] = AdditionSendStatus(hasSend = false, param = param)
                        // A pending param is stored unsent, so the missing report can start its
                        // fetch later through checkReferenceSubscriptionStatus.
                        listener = null
                    }

                    else -> {
                        // All sources are ready, so the param is dropped only if its status
                        // already shows hasSend.
                        val temp = additionParamMap[mapKey]
                        if (temp != null && temp.hasSend) {
                            listener = null
                        }
                    }
                }

                else -> listener = null
            }
            // filterNot keeps the params whose listener is still non-null: ready and not yet sent.
            listener == null
        }
            .ifEmpty { return }
            .toTypedArray()
            .let { newParams: Array<IHistoryParam> ->
                checkOrCreateDataManager(configuration = configuration)
                // Launches the fetch without waiting for it. The params are marked sent straight
                // away, which stops a second call from fetching them again.
                fetchHistory(configuration = configuration, params = newParams)
                newParams.forEach {
                    additionParamMap[getAdditionParamKey(configuration.kClass, it)] = AdditionSendStatus(hasSend = true, param = it)
                }
            }
    }

    private fun getAdditionParamKey(kClass: KClass<*>, param: IHistoryParam): Pair<KClass<*>, String> {
        return kClass to getParamSendValue(param)
    }

    private fun getParamSendValue(param: IHistoryParam): String {
        // Uses the websocket form of the param. A blank websocket form falls back to the normal
        // other-query form.
        return param.getParam(api = Api.WebSocket).ifBlank { param.getParam(api = Api.OtherQuery.Normal) }
    }

    /**
     * 實際去取得歷史資料，api or db
     *
     */
    internal fun fetchHistory(
        configuration: SubscriptionConfiguration,
        params: Array<out IHistoryParam>,
        force: Boolean = false
    ) {
        // Only configurations that recover by OtherQuery and are Additional fetch anything. Every
        // other case does nothing.
        when (configuration.recoverType) {
            Information.Recover.OtherQuery -> {
                if (configuration is SubscriptionConfiguration.Additional) {
                    params.forEach {
                        fetchHistoryOtherQuery(
                            configuration = configuration,
                            param = it,
                            force = force
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * 用在 otherQueryDao的suffix
     *
     */
    internal fun getSuffix(configuration: SubscriptionConfiguration.Additional, param: IHistoryParam): String {
        // Recover class name followed by the normal query param. For example, a Recover.OtherQuery
        // with param "X" gives "OtherQueryX".
        return configuration.recover::class.simpleName + param.getParam(api = Api.OtherQuery.Normal)
    }

    internal suspend fun getCacheExpiredTime(configuration: SubscriptionConfiguration): Calendar =
        withContext(operatorDispatcher) {
            // Uses cacheTimeCalculator on operatorDispatcher, based on the current Taiwan time and
            // the configuration's cache strategy.
            cacheTimeCalculator
                .getExpiredTime(
                    today = CalendarUtil.getTaiwanTime(),
                    cacheStrategy = configuration.cacheStrategy
                )
        }

    /**
     * 打api
     *
     * @param configuration 訂閱的設定
     * @param param api 參數
     * @param force 強制打api 為true
     */
    private fun fetchHistoryOtherQuery(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam,
        force: Boolean = false
    ) {
        // Runs in ioScope and returns at once. Callers cannot wait for the result or see its
        // failure.
        ioScope.launch {
            val nowTime = CalendarUtil.getTaiwanTime()
            val suffix = getSuffix(configuration = configuration, param = param)
            // Asks checkCacheStrategy whether the stored entry under this suffix is still usable
            // at nowTime.
            val shouldFetchLocalCache = checkCacheStrategy(suffix, configuration, nowTime)
            when {
                /**
                 * 表示 cache 可用且非強制，不需要取 api
                 */
                shouldFetchLocalCache && !force -> {
                    // A usable cache is read unless force is true. refreshAdditionData skips this
                    // path by calling the API directly.
                    fetchLocalCacheOtherQuery(
                        configuration = configuration,
                        nowTime = nowTime,
                        param = param
                    )
                }

                else -> {
                    // A stale or missing cache, or a forced fetch, goes to the API.
                    fetchAdditionOtherQuery(
                        configuration = configuration,
                        param = param
                    )
                }
            }
        }
    }

    /**
     * 打 api 取得資料
     * 送出收到的資料
     *
     */
    internal suspend fun fetchAdditionOtherQuery(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam
    ) {
        withContext(ioDispatcher) {
            // Calls the three-argument fetchAdditionOtherQuery with this handler, on ioDispatcher.
            fetchAdditionOtherQuery(this@OtherQueryCacheHandler, configuration, param)
        }
    }

    /**
     * 拿 local cache
     * 送出收到的資料
     *
     * @param param 要打api的參數
     */
    internal suspend fun fetchLocalCacheOtherQuery(
        configuration: SubscriptionConfiguration.Additional,
        nowTime: Calendar,
        param: IHistoryParam
    ) {
        withContext(ioDispatcher) {
            // Calls the four-argument fetchLocalCacheOtherQuery with this handler and the same
            // nowTime that checkCacheStrategy used.
            fetchLocalCacheOtherQuery(this@OtherQueryCacheHandler, configuration, param, nowTime)
        }
    }

    /**
     * additional 資料驅動
     * 進行清空，並且使用網路資料填充
     *
     * refresh 只要針對 [SubscriptionConfiguration.Additional.Normal]
     */
    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // The manager's data is cleared before the new fetch, so subscribers see no old rows mixed
        // with the refreshed ones.
        eventDataManagerMap[configuration.kClass]?.onDataClear()
        // Params are collected from additionParamMap only for the klass being refreshed.
        val params = additionParamMap.filterKeys { it.first == configuration.kClass }.values.map { it.param }.toTypedArray()
        // A klass with no recorded params only has its data cleared.
        if (params.isEmpty()) return
        // Every recorded param, sent or not, is fetched again from the API, one after another, in
        // one coroutine. The configuration must be Additional, because the cast inside the
        // coroutine requires it.
        ioScope.launch {
            params.forEach { param ->
                fetchAdditionOtherQuery(
                    configuration = configuration as SubscriptionConfiguration.Additional,
                    param = param
                )
            }
        }
    }

    /**
     * 收到資料後，除清算訊號外轉送給 reference event
     *
     * @param needKClass 訂閱的 klass
     * @param data 收到的資料
     */
    override fun onReceiveData(needKClass: KClass<*>, data: List<ChannelEvent.Message.Base>) {
        // The parent runs its handling first. Then every item except LiquidationSignal is also
        // pushed to the reference processor, tagged with needKClass.
        super.onReceiveData(needKClass, data)
        data.filter { it::class != LiquidationSignal::class }
            .forEach {
                // These Reference.Base items feed referenceEvent, which every flow from
                // getReferenceChannelEvent filters.
                getReferenceEventProcessor().onNext(
                    Reference.Base(
                        needKClass = needKClass,
                        base = it
                    )
                )
            }
    }

    /**
     * 紀錄訂閱值
     *
     * 需求：只有當有訂閱才發送get other query 的API
     */
    override fun onReceiveSubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    ) {
        // A LiquidationSignal success turns on fetching and is not recorded in
        // receiveSubscriptionValueMap.
        if (sourceKClass == LiquidationSignal::class) {
            receiveLiquidationSignalSubscription = true
            // Collects the send values of all recorded params, of every klass. Values without an
            // entry under needKClass drop out later in checkReferenceSubscriptionStatus.
            val sendValues = additionParamMap.values.toList().map { getParamSendValue(it.param) }.toTypedArray()
            // 清算成功，重新確認當前狀態
            checkReferenceSubscriptionStatus(needKClass, sourceKClass, *sendValues)
            return
        }
        // 紀錄有接收什麼
        val multipleKey = MultipleReceiveKey(
            needKClass = needKClass,
            sourceKClass = sourceKClass,
            value = subscription.value
        )
        // Only the key matters. The stored Any() is a placeholder that makes the map act as a
        // concurrent set.
        receiveSubscriptionValueMap[multipleKey] = Any()

        // Only realtime sources with a configuration can start a fetch. Other reports are recorded
        // and nothing else happens.
        val source = kClassToConfigurationMap[sourceKClass] as? SubscriptionConfiguration.RealTime ?: return
        // Goes on only when the report belongs to one of the values currently recorded in
        // additionParamMap.
        if (redirectionHandler.belongsTo(
                channelEvent = subscription,
                param = RedirectParam.RealTime(
                    configuration = source,
                    valueSet = getSendValueSet()
                )
            )
        ) {
            checkReferenceSubscriptionStatus(needKClass, sourceKClass, subscription.value)
        }
    }

    /**
     * Fetches history for the given values of needKClass once every source it needs has reported,
     * and marks them sent.
     */
    private fun checkReferenceSubscriptionStatus(needKClass: KClass<*>, sourceKClass: KClass<*>, vararg value: String) {
        // Returns unless a LiquidationSignal subscription is active, the source is one of
        // needKClass's references, and needKClass is Additional.Normal.
        if (receiveLiquidationSignalSubscription.not()) return
        val references = kClassToReferencesMap[needKClass] ?: return
        if (references.contains(sourceKClass).not()) return
        val configuration = kClassToConfigurationMap[needKClass] as? SubscriptionConfiguration.Additional.Normal ?: return
        // Example: references [LiquidationSignal, A, B] and value "X" need reports keyed
        // (needKClass, A, "X") and (needKClass, B, "X").
        value.mapNotNull {
            // 清算回報時，需其他參照來源都已收到訂閱回報
            // A report from any other source waits for the same.
            references
                .filter { it != LiquidationSignal::class }
                .all { reference ->
                    receiveSubscriptionValueMap.containsKey(
                        MultipleReceiveKey(
                            needKClass,
                            reference,
                            it
                        )
                    )
                }
                .run {
                    if (this) {
                        // A value with no recorded param under needKClass yields null and is
                        // dropped.
                        val temp = additionParamMap[needKClass to it]
                        temp?.let { status ->
                            it to status
                        }
                    } else {
                        null
                    }
                }
        }
            .filter {
                val (first, second) = it
                when {
                    // Params already sent are skipped, so repeated reports do not fetch again.
                    second.hasSend -> false
                    else -> true
                }
            }
            .ifEmpty { return }
            .also {
                // The fetch and the hasSend update wait until the data flows have subscribers.
                doAfterDataFlowHasSubscribers {
                    val params = it.map { it.second.param }.toTypedArray()
                    // Makes sure a data manager exists before fetched data arrives.
                    checkOrCreateDataManager(configuration = configuration)
                    fetchHistory(
                        configuration = configuration,
                        params = params
                    )
                    it.forEach {
                        val (first: String, second: AdditionSendStatus) = it
                        // The status is written under needKClass and the value, the same key that
                        // checkOrFetchHistory builds.
                        additionParamMap[needKClass to first] = second.copy(hasSend = true)
                    }
                }
            }
    }

    /**
     * The send values of all recorded params of every klass. Redirection uses them to decide
     * whether a realtime report is relevant.
     */
    private fun getSendValueSet(): Set<String> {
        return additionParamMap.values.toList().map { getParamSendValue(it.param) }.toSet()
    }

    /**
     * 移除接收值
     */
    override fun onReceiveUnsubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    ) {
        // The unsubscribe is matched through its providerId. Unknown providers are ignored.
        val info = providerIdToSubscriberInfoMap[unSubscription.providerId] ?: return
        // 清算取消訂閱，所有參數改為未發送
        if (info.kClass == LiquidationSignal::class) {
            // Without the liquidation subscription nothing fetches. All statuses become unsent, so
            // the next LiquidationSignal success fetches every ready param again.
            receiveLiquidationSignalSubscription = false
            val newMap = additionParamMap
                .mapValues {
                    it.value.copy(hasSend = false)
                }
                .toMutableMap()
            additionParamMap.clear()
            // The map is rebuilt by clearing it and putting back the copied statuses.
            additionParamMap.putAll(newMap)
            return
        }
        // The key uses the subscriber info's value, looked up by providerId.
        val multipleKey = MultipleReceiveKey(needKClass, sourceKClass, info.value)
        // 移除接收紀錄
        receiveSubscriptionValueMap.remove(multipleKey)
        val source = kClassToConfigurationMap[sourceKClass] as? SubscriptionConfiguration.RealTime ?: return
        if (redirectionHandler.belongsTo(
                channelEvent = unSubscription,
                param = RedirectParam.RealTime(
                    configuration = source,
                    valueSet = getSendValueSet()
                )
            )
        ) {
            // The status is reset only while the liquidation subscription is active. The next
            // subscribe report for this value then fetches again.
            val targetKey = needKClass to info.value
            if (receiveLiquidationSignalSubscription) {
                additionParamMap[targetKey]?.let { temp ->
                    additionParamMap[targetKey] = temp.copy(hasSend = false)
                }
            }
        }
    }

    /**
     * 全關閉，取消訊號
     *
     */
    override fun onReceiveClose() {
        // Resets everything that gates fetching. Recorded params stay, marked unsent, so they can
        // be fetched again after new reports.
        receiveLiquidationSignalSubscription = false
        receiveSubscriptionValueMap.clear()
        val newMap = additionParamMap
            .mapValues {
                it.value.copy(hasSend = false)
            }
            .toMutableMap()
        additionParamMap.clear()
        // The map was cleared just before, so with no statuses there is nothing to put back.
        if (newMap.isEmpty()) return
        additionParamMap.putAll(newMap)
    }

}
