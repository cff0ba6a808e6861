/*
 * Serves subscribers whose history is recovered from several providers at once, and holds each
 * history request back until the subscriptions it depends on are confirmed. getChannel builds one
 * shared flow per configuration and processing-step key and prepends any latest cached tables. On
 * its first subscription that flow fetches history and merges the history and reference flows into
 * channelEventProcessor. Parked and sent history params live in additionParamMap, keyed by
 * subscriber class and send value; the subscribe, unsubscribe and close callbacks open or close
 * the LiquidationSignal gate and release or reset those params. History comes from the local
 * AdditionCache when the cache strategy allows it, otherwise from the web service, and passes
 * through the class's data manager before it reaches historyEventProcessor.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.ext.asRequestSteps
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.DoNothingReferenceConverter
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManager
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.local.AdditionCache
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * kClassToReferencesMap lists, for each subscriber class, the provider classes whose subscriptions
 * must all succeed before its history is fetched. providerIdToSubscriberInfoMap is only read when
 * an unsubscribe arrives, to learn which class and value a provider id stood for.
 */
abstract class MultipleCacheHandler(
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
    companion object {
        internal var MULTIPLE_CACHE_DEBUG = false

        private const val TEMP_COMMODITY_DELAY_FETCH_WAIT_TIME = 30000L
    }

    /**
     * 已經收到訂閱的互動key
     */
    private val receiveSubscriptionValueMap: ConcurrentHashMap<MultipleReceiveKey, Any> by lazy {
        // Used as a concurrent set of (subscriber, source, value) triples; the stored value is
        // only a placeholder. Entries are added on subscribe success, removed on unsubscribe, and
        // all cleared on close.
        ConcurrentHashMap<MultipleReceiveKey, Any>()
    }

    /**
     * 歷史參數與其送出狀態.
     *
     * key: Subscriber KClass, 送出的參數值
     */
    private val additionParamMap: ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus> by lazy {
        // hasSend false means the param is parked and waiting, true means its history fetch has
        // been started. Entries for a class are only dropped when that class's history flow is
        // cancelled; a reset keeps them and flips them back to unsent.
        ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus>()
    }

    internal val redirectionHandler: RedirectionHandler by lazy {
        RedirectionHandler()
    }

    /**
     * Whether the first setup of each event flow is done.
     */
    internal val flowEventMap = ConcurrentHashMap<EventFlowKey, Ref.BooleanRef>()

    private val historyEvent: Flowable<ChannelEvent> by lazy {
        // Output messages for a class with no registered data manager are dropped here; every
        // other event passes through unchanged.
        historyEventProcessor
            .filter { event ->
                event !is ChannelEvent.Message.Output || eventDataManagerMap.containsKey(event.kClass)
            }
    }

    internal fun getHistoryChannelEvent(
        configuration: SubscriptionConfiguration.Additional,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // Only the first param's processing steps go into the key, so calls with the same
        // configuration and the same first steps share one flow; an empty params array gives an
        // empty step list.
        val flowKey = EventFlowKey(
            configuration = configuration,
            processingSteps = params.firstOrNull()?.processingSteps ?: emptyList()
        )
        // The builder runs only when the key is absent, and share() makes the hooks below fire
        // when the first subscriber connects and when the last one leaves.
        return historyEventMap.getOrPut(flowKey) {
            historyEvent
                .doOnSubscribe {
                    // The manager must exist before history arrives: historyEvent drops Output
                    // events for classes without one, and onDataHistoryLoaded finds the class by
                    // looking this manager up.
                    checkOrCreateDataManager(configuration)
                }
                .doOnCancel {
                    // Cancelling tears down both flows for this key, the Subscriber's data
                    // manager, and this Subscriber's parked params.
                    historyEventMap.remove(flowKey)
                    referenceEventMap.remove(flowKey)
                    eventDataManagerMap.remove(configuration.kClass)
                    // Dropping every param of this class means a later subscription parks and
                    // sends its params from scratch instead of seeing them as already sent.
                    additionParamMap.entries.removeAll { it.key.first == configuration.kClass }
                }.filter {
                    redirectionHandler.belongsTo(it, RedirectParam.Addition(configuration))
                }.share()
        }
    }

    /**
     * Written by the subscription callbacks and read from flow hooks and fetch paths, which may
     * run on different threads.
     */
    @Volatile
    private var receiveLiquidationSignalSubscription = false

    /**
     * 當有Subscriber, Provider 訂閱, 和結束訂閱, 抓取History資料.
     *
     * [configuration] 是Subscriber參數, [params] 是它的Target
     */
    internal fun checkOrFetchHistory(
        configuration: SubscriptionConfiguration,
        params: Array<IHistoryParam>
    ) {
        // Until the LiquidationSignal subscription succeeds, no history is fetched; every param is
        // parked as unsent, keyed by its send value, so onReceiveSubscribe can later send
        // them in one batch.
        if (!receiveLiquidationSignalSubscription) {
            params.forEach { historyParam ->
                //還沒收到權證相關訂閱, 暫時存起來等之後再送.
                val key = getAdditionParamKey(configuration.kClass, historyParam)
                additionParamMap[key] = AdditionSendStatus(
                    hasSend = false,
                    param = historyParam
                )
            }
            return
        }
        // Each param yields itself when it should be fetched now, or null when it is parked,
        // already sent, or its class has no reference list.
        val newHistoryParams = params.mapNotNull { param ->
            val key = getAdditionParamKey(configuration.kClass, param)
            // The redirect value is the param's send value, the same string that
            // onReceiveSubscribe stores as subscription.value.
            val redirectParam = key.second
            val referenceKClasses = kClassToReferencesMap[configuration.kClass]
            if (referenceKClasses != null) {
                // Example: references [LiquidationSignal, A, B] and value X pass only when both
                // (subscriber, A, X) and (subscriber, B, X) have been recorded.
                val shouldFetchHistoryParam = referenceKClasses.all { referenceKClass ->
                    if (referenceKClass == LiquidationSignal::class) return@all true
                    val subscribeKey = MultipleReceiveKey(
                        configuration.kClass,
                        referenceKClass,
                        redirectParam
                    )
                    receiveSubscriptionValueMap.containsKey(subscribeKey)
                }
                if (shouldFetchHistoryParam) {
                    // A param with no status yet, or one parked as unsent, is fetched.
                    val status : AdditionSendStatus? = additionParamMap[key]
                    if(status?.hasSend == true) {
                        null //已經送出歷史, 不需要再送一次
                    } else {
                        param
                    }
                } else {
                    //儲存參數, 等待所有Provider訂閱完成後再送.
                    additionParamMap[key] = AdditionSendStatus(false, param)
                    null
                }
            } else {
                // A class with no entry in kClassToReferencesMap never fetches history through
                // this method.
                null
            }
        }.toTypedArray()
        if (newHistoryParams.isEmpty()) {
            return
        }
        checkOrCreateDataManager(configuration)
        fetchHistory(configuration, newHistoryParams)
        // Marking happens right after fetchHistory returns, and that call only launches
        // coroutines, so a param counts as sent while its fetch is still running or even if the
        // fetch later fails.
        newHistoryParams.forEach { newParam ->
            val key = getAdditionParamKey(configuration.kClass, param = newParam)
            additionParamMap[key] = AdditionSendStatus(
                hasSend = true,
                param = newParam
            )
        }
    }

    /**
     * 創建[additionParamMap]內的key.
     */
    private fun getAdditionParamKey(kClass: KClass<*>, param: IHistoryParam): Pair<KClass<*>, String> {
        // Example: class Foo with a WebSocket value of ABC gives the key (Foo::class, "ABC").
        return kClass to getParamSendValue(param)
    }

    private fun getParamSendValue(param: IHistoryParam): String {
        // The WebSocket value wins; only when it is blank is the Multiple value used, so WebSocket
        // "" and Multiple "X" give "X".
        return param.getParam(Api.WebSocket).ifBlank { param.getParam(Api.Multiple) }
    }

    /**
     * 抓取History資料.
     *
     * [configuration] 是Subscriber參數, [params] 是要抓取的參數
     */
    internal fun fetchHistory(
        configuration: SubscriptionConfiguration,
        params: Array<IHistoryParam>,
        force: Boolean = false
    ) {
        // Only MULTIPLE recovery does any work; every other recover type returns without fetching.
        when (configuration.recoverType) {
            Information.Recover.MULTIPLE -> {
                // A MULTIPLE configuration that is not Additional is ignored silently.
                if (configuration !is SubscriptionConfiguration.Additional) return
                params.forEach {
                    // Each param starts its own coroutine, so params are fetched independently and
                    // their results may arrive in any order.
                    fetchHistoryMultiple(configuration, it, force)
                }
            }

            //不用補歷史的不用實作在補歷史的方法內
            else -> {}
        }
    }

    /**
     * 多Provider產生的Subscriber 用來存放在 cache 當中的suffix.
     */
    internal fun getSuffix(configuration: SubscriptionConfiguration.Additional, param: IHistoryParam): String {
        // Example: a recover object of class Multiple and a Multiple param of X give the suffix
        // "MultipleX". Saving in saveReferenceDataToCache and reading in fetchLocalCacheMultiple
        // both build the suffix here, so they agree on it.
        return "${configuration.recover::class.simpleName}${
            param.getParam(Api.Multiple)
        }"
    }

    /**
     * 取得[configuration]所設定能夠取cache的終止時間.
     */
    private suspend fun getCacheExpiredTime(configuration: SubscriptionConfiguration): Calendar {
        // The expiry is worked out from the current Taiwan time and the configuration's cache
        // strategy by the inherited cacheTimeCalculator.
        return withContext(operatorDispatcher) {
            val now = CalendarUtil.getTaiwanTime()
            cacheTimeCalculator.getExpiredTime(now, configuration.cacheStrategy)
        }
    }

    /**
     * [configuration] 是Subscriber提供的參數, [param]是Subscriber的Target設定
     */
    private fun fetchHistoryMultiple(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam,
        force: Boolean = false
    ) {
        // 快取仍有效且非強制時從本地回補資料, 反之打api
        ioScope.launch {
            // One timestamp is passed to both the strategy check and the local read, so the two
            // decisions use the same moment.
            val nowTime = CalendarUtil.getTaiwanTime()
            val suffix = getSuffix(configuration, param)
            val isHitAvoidCache = checkCacheStrategy(
                suffix,
                configuration,
                nowTime
            )
            // force is true only from refreshAdditionData, which makes every refresh go to the web
            // service whatever the cache state.
            if (isHitAvoidCache && !force) {
                fetchLocalCacheMultiple(configuration, nowTime, param)
            } else {
                fetchAdditionMultiple(configuration, param)
            }
        }
    }

    /**
     * 從遠端抓取[param]的歷史資料.
     *
     * [configuration] 表明Subscriber, [param] 對應的API相關設定
     */
    private suspend fun fetchAdditionMultiple(
        configuration: SubscriptionConfiguration.Additional,
        param: IHistoryParam
    ) {
        withContext(ioDispatcher) {
            // The manager is read once before the request; if it is gone by then, the result is
            // discarded without any event.
            val eventDataManager = eventDataManagerMap[configuration.kClass]
            // runCatching turns any exception from fetchSource, including the rethrown web failure
            // and a failed Recover.Multiple cast, into the onFailure branch.
            kotlin.runCatching {
                fetchSource(configuration, param)
            }.onSuccess { bases ->
                if (bases.isEmpty()) {
                    // An empty result is still sent on as an empty history, so subscribers get an
                    // event instead of silence.
                    eventDataManager?.onDataHistoryEmpty()
                } else {
                    eventDataManager?.onDataHistoryLoaded(bases)
                }
            }.onFailure {
                // A failed fetch is reported to subscribers as a ChannelEvent.Error for this
                // class.
                eventDataManager?.onDataFail()
            }
        }
    }

    /**
     * 從本地資料庫抓取[param]
     *
     * [configuration] 是對應的Subscriber參數, [nowTime] 當前時間與本地讀取時間做比較, [param] 請求參數
     */
    private suspend fun fetchLocalCacheMultiple(
        configuration: SubscriptionConfiguration.Additional,
        nowTime: Calendar,
        param: IHistoryParam
    ) {
        withContext(ioDispatcher) {
            // getCacheData gives Success with the stored lists, or NoData when no rows came back.
            val result = getCacheData(getSuffix(configuration, param), configuration, nowTime)
            val manager = eventDataManagerMap[configuration.kClass]
            when (result) {
                is CacheDataResult.Success -> {
                    manager?.onDataHistoryLoaded(result.data)
                }

                CacheDataResult.NoData -> {
                    // An empty cache is reported as an empty history; it does not fall back to the
                    // web service.
                    manager?.onDataFromCacheEmpty()
                }

                else -> {
                    fetchAdditionMultiple(configuration, param)
                }
            }
        }
    }

    /**
     * 存入資料至資料庫.
     *
     * [targetKClass] Subscriber KClass, [configuration] 對應的Subscriber參數, [event] Provider事件, [typeParamMap] Target對應的參數.
     */
    internal suspend fun saveReferenceDataToCache(
        targetKClass: KClass<*>,
        configuration: SubscriptionConfiguration,
        event: ChannelEvent.Message.Base,
        typeParamMap: Map<String, IHistoryParam>
    ) {
        withContext(ioDispatcher) {
            // Configurations that are not Additional have no recover, so nothing is saved for
            // them.
            val recover = if (configuration is SubscriptionConfiguration.Additional) {
                configuration.recover
            } else {
                null
            }
            if (recover !is Recover.Multiple) return@withContext
            //用來判斷event的型態, 對該型態來使用converter是否存在.
            val typeParam = recover.referenceType ?: return@withContext
            //找到對應converter, 如果不存在就return.
            val converter = referenceConverterMap[ReferenceConverter.Support(
                typeParam, targetKClass
            )] ?: return@withContext
            // With a DoNothing converter the event is parsed by the reference type's own
            // configuration; any other converter first turns the event into the target type, which
            // the subscriber's configuration then parses.
            val infoPair = when (converter) {
                is DoNothingReferenceConverter -> {
                    // A reference type with no configuration of its own leaves nothing to parse
                    // with, so nothing is saved.
                    val eventConfiguration = kClassToConfigurationMap[typeParam] ?: return@withContext
                    eventConfiguration.parser.toOrigin(event) to eventConfiguration.targetFinder.getTarget(
                        event
                    )
                }

                else -> {
                    val base = converter.convert(event)
                    configuration.parser.toOrigin(base) to configuration.targetFinder.getTarget(
                        base
                    )
                }
            }
            val dataList = infoPair.first
            val target = infoPair.second
            // typeParamMap is keyed by target, so only events whose target matches one of the
            // requested params are cached.
            val param = typeParamMap[target] ?: return@withContext
            //確認建立的request代表是同一個的話才能塞進去Cache裡面.
            if (target != param.target) return@withContext
            // The expiry is recomputed for every save, so each row expires according to the
            // strategy at the time it was written.
            val expiredTime = getCacheExpiredTime(configuration).timeInMillis
            // The cast holds because a null recover already returned above; the suffix is built
            // the same way fetchLocalCacheMultiple builds it when reading.
            dataList.saveToAdditionCacheSingle(
                suffix = getSuffix(configuration as SubscriptionConfiguration.Additional, param),
                kClass = configuration.kClass,
                expiredTime = expiredTime,
                version = configuration.version
            )
        }
    }

    /**
     * 將原始資料存入cache, 不可被取消.
     */
    private suspend fun List<String>.saveToAdditionCacheSingle(
        suffix: String,
        kClass: KClass<*>,
        expiredTime: Long,
        version: Int
    ): List<Long> {
        // NonCancellable lets the insert finish even if the launching scope is cancelled partway
        // through.
        return withContext(operatorDispatcher + NonCancellable) {
            // The list is wrapped in a one-element list, so exactly one row is inserted and its
            // value is the whole list; getCacheData later turns each row back into one list.
            additionDao.insertAll(listOf(this@saveToAdditionCacheSingle).map { origin ->
                AdditionCache(
                    saveType = "${kClass.qualifiedName}$suffix",
                    comparison = System.currentTimeMillis(),
                    value = origin,
                    expiredTime = expiredTime,
                    version = version
                )
            })
        }
    }

    /**
     * klass and params are matched by index; an empty class array gives an empty flow, one flow is
     * returned as it is, and several are merged.
     */
    final override fun getChannel(
        klass: Array<KClass<*>>,
        params: Array<Array<IHistoryParam>>
    ): Flowable<ChannelEvent> {
        if (klass.isEmpty()) {
            return Flowable.empty()
        }
        val channelEvents = getChannelEvent(
            kClassArray = klass,
            paramsArray = params
        )
        return if (channelEvents.size == 1) {
            channelEvents.first()
        } else {
            Flowable.merge(channelEvents)
        }
    }

    /**
     * 取Channel事件.
     *
     * [configuration] 是Subscriber參數, [params] 需要請求的Target
     */
    private fun getHandlerEvent(
        configuration: SubscriptionConfiguration.Additional,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // Captured by both doOnSubscribe hooks; it turns true only when this call builds the flow,
        // and because getOrPut runs its builder at once, the flag is settled before anyone
        // subscribes.
        var isFirstSet = false
        //依Multiple參數去除重複.
        val filterParams = params.distinctBy {
            it.getParam(Api.Multiple)
        }

        val key = EventFlowKey(
            configuration = configuration,
            processingSteps = params.firstOrNull()?.processingSteps ?: emptyList()
        )
        val flowable = handlerEventMap.getOrPut(key) {
            isFirstSet = true
            channelEvent
                .filter {
                    redirectionHandler.belongsTo(it, RedirectParam.Addition(configuration))
                }
                .doOnSubscribe {
                    //建立此事件流的訂閱者在這裡抓取歷史
                    if (isFirstSet) {
                        checkOrFetchHistory(configuration, params)
                        // The disposable is stored under the subscriber class, so cancelling the
                        // flow can stop this feed.
                        addDisposable(Flowable.merge(getHistoryChannelEvent(configuration, params), getReferenceChannelEvent(configuration, params))
                            .subscribe(channelEventProcessor::onNext), configuration.kClass)
                    }
                }
                .doOnCancel {
                    // When the last subscriber leaves, the feed stops and the key is removed, so
                    // the next call builds a fresh flow and fetches again.
                    removeDisposable(configuration.kClass)
                    handlerEventMap.remove(key)
                }
                .share()
        }
        return flowable
            .doOnSubscribe {
                //使用已存在事件流的訂閱者在這裡抓取歷史
                if (!isFirstSet) {
                    checkOrFetchHistory(configuration, params)
                }
            }
            .map { event ->
                //將輸出事件的參數對應回本次請求的參數
                if (event is ChannelEvent.Message.Output) {
                    // An Output is rewritten to carry this request's param object and this
                    // configuration's class when its Multiple value matches; other outputs pass
                    // through unchanged.
                    val historyParam = filterParams.find { param ->
                        param.getParam(Api.Multiple) == event.param?.getParam(Api.Multiple)
                    }
                    if (historyParam != null) {
                        ChannelEvent.Message.Output(configuration.kClass, event.collection, historyParam)
                    } else {
                        event
                    }
                } else {
                    event
                }
            }
    }

    private fun getChannelEvent(
        kClassArray: Array<KClass<*>>,
        paramsArray: Array<Array<IHistoryParam>>
    ): List<Flowable<ChannelEvent>> {
        // paramsArray needs an entry for every index of kClassArray, or the lookup below throws.
        return kClassArray.mapIndexed { index, klass ->
            when (val configuration = kClassToConfigurationMap[klass]) {
                is SubscriptionConfiguration.Additional -> {
                    val params = paramsArray[index]
                    val eventDataManager = eventDataManagerMap[klass]
                    if (eventDataManager != null) {
                        // Only Cache.Multiple entries become Output events; a missing cache or any
                        // other kind is skipped.
                        val tables = params.mapNotNull { param ->
                            eventDataManager.getLatestCache(TargetKey(param))?.run {
                                when (this) {
                                    is Cache.Multiple ->
                                        ChannelEvent.Message.Output(klass, bases, param)

                                    else -> null
                                }
                            }
                        }.toTypedArray()
                        //有撈到快取資料才會在flow前送出去.
                        if (tables.isNotEmpty()) {
                            // startWithArray emits the cached tables to each subscriber before any
                            // live event.
                            getHandlerEvent(
                                configuration = configuration,
                                params = params
                            ).startWithArray(*tables)
                        } else {
                            getHandlerEvent(
                                configuration = configuration,
                                params = params
                            )
                        }
                    } else {
                        getHandlerEvent(
                            configuration = configuration,
                            params = params
                        )
                    }
                }

                else -> {
                    // Unknown classes, and classes that are not Additional, produce an empty flow
                    // that keeps their place in the list without emitting anything.
                    Flowable.empty()
                }
            }
        }
    }

    internal fun getReferenceChannelEvent(
        configuration: SubscriptionConfiguration,
        params: Array<IHistoryParam>
    ): Flowable<ChannelEvent> {
        // If two params share a target, the later one wins.
        val typeParamMap = params.associateBy {
            it.target
        }
        val key = EventFlowKey(
            configuration = configuration,
            processingSteps = params.firstOrNull()?.processingSteps ?: emptyList()
        )
        return referenceEventMap.getOrPut(key) {
            // With CacheStrategy.Non, reference events are passed on but never written to the
            // database.
            val shouldSaveCache = configuration.cacheStrategy !is CacheStrategy.Non
            val referenceRedirectParam = RedirectParam.Reference(configuration)
            referenceEvent
                .filter { reference ->
                    reference is Reference.Base &&
                            reference.needKClass == configuration.kClass &&
                            redirectionHandler.belongsTo(reference, referenceRedirectParam)
                }
                .map { reference ->
                    if (shouldSaveCache && reference is Reference.Base) {
                        // The save is started without waiting, so the event moves on at once and
                        // the write may finish after it has been delivered.
                        ioScope.launch {
                            saveReferenceDataToCache(
                                targetKClass = configuration.kClass,
                                configuration = configuration,
                                event = reference.base,
                                typeParamMap = typeParamMap
                            )
                        }
                    }
                    reference
                }
                .filter { it is Reference.Base }
                .map { (it as Reference.Base).base }
                .map { eventDataManagerMap[configuration.kClass]?.isLatestData(it) ?: (false to it) }
                .filter { it.first }
                .map { it.second }
                .cast(ChannelEvent::class.java)
                .share()
        }
    }

    /**
     * 若尚未建立, 建立[configuration]對應的DataManager.
     */
    internal fun checkOrCreateDataManager(
        configuration: SubscriptionConfiguration
    ) {
        val kClass = configuration.kClass
        if (eventDataManagerMap[kClass] == null) {
            // An existing manager is never replaced; a class with no factory gets a
            // NonCacheDataManager.
            eventDataManagerMap[kClass] = managerFactoryMap[configuration.kClass]?.getManager(configuration)
                ?: NonCacheDataManager()
        }
    }

    /**
     * 等所有資料流都有訂閱者後再執行[block].
     */
    internal fun doAfterDataFlowHasSubscribers(block: () -> Unit) {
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
     * 收到websocket資料時 會經過這裡.
     *
     * 用這個, 可以知道當前資料是哪個Provider出來的, 做為資料串聯.
     */
    override fun onReceiveData(
        needKClass: KClass<*>,
        data: List<ChannelEvent.Message.Base>
    ) {
        // After the base handling, each message except LiquidationSignal is wrapped with the class
        // that asked for it and sent to the reference flows built in getReferenceChannelEvent.
        super.onReceiveData(needKClass, data)
        data.filter { it::class != LiquidationSignal::class }.forEach {
            getReferenceEventProcessor().onNext(Reference.Base(
                needKClass,
                it
            ))
        }
    }

    /**
     * 收到Provider的訂閱成功後 會經過這裡.
     *
     * 用這個, 去收集已經成功訂閱的Provider有誰, 之後用來補資料
     */
    override fun onReceiveSubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    ) {
        // A LiquidationSignal success opens the gate and rechecks every parked value at once. The
        // check passes LiquidationSignal as the source, so it only releases params when the
        // subscriber's reference list contains LiquidationSignal.
        if (sourceKClass == LiquidationSignal::class) {
            receiveLiquidationSignalSubscription = true
            checkReferenceSubscriptionStatus(
                needKClass,
                sourceKClass,
                *additionParamMap.values.map { status ->
                    getParamSendValue(status.param)
                }.toTypedArray()
            )
            return
        }
        // Every other success is recorded before any check, so the check below can see it in the
        // all-references test.
        receiveSubscriptionValueMap[MultipleReceiveKey(
            needKClass,
            sourceKClass,
            subscription.value
        )] = Any()

        // Only real-time sources can release params, and only when belongsTo accepts the
        // subscription against the set of all parked send values.
        val realTimeConfiguration = kClassToConfigurationMap[sourceKClass] as? SubscriptionConfiguration.RealTime
        if (realTimeConfiguration != null) {
            if (redirectionHandler.belongsTo(subscription, RedirectParam.RealTime(realTimeConfiguration, getSendValueSet()))) {
                checkReferenceSubscriptionStatus(needKClass, sourceKClass, subscription.value)
            }
        }
    }

    private fun checkReferenceSubscriptionStatus(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        vararg value: String
    ) {
        // Calls made while the gate is closed do nothing; those params wait for the next
        // LiquidationSignal success.
        if (!receiveLiquidationSignalSubscription) return
        val referencesOrNull = kClassToReferencesMap[needKClass] ?: return
        if (!referencesOrNull.contains(sourceKClass)) return
        // Only Additional.Normal subscribers can have parked params released by this check.
        val multipleConfiguration = kClassToConfigurationMap[needKClass] as? SubscriptionConfiguration.Additional.Normal
            ?: return
        val canSendStatus = value.mapNotNull {
            // Whichever source just succeeded, each parked value is released only if every
            // reference provider other than LiquidationSignal has confirmed a subscription for
            // that same value.
            val status = run {
                val allSubscription = referencesOrNull.filter { referenceKClass ->
                    referenceKClass != LiquidationSignal::class
                }.all { referenceKClass ->
                    receiveSubscriptionValueMap.containsKey(
                        MultipleReceiveKey(
                            needKClass,
                            referenceKClass,
                            it
                        )
                    )
                }
                if (allSubscription) {
                    // needKClass paired with the value matches getAdditionParamKey, because the
                    // key's second part is the send value.
                    additionParamMap[needKClass to it]?.let { status ->
                        it to status
                    }
                } else {
                    null
                }
            }
            status
        }.filter {
            // Params already sent are dropped, so one value is not fetched twice.
            it.second.hasSend.not()
        }
        if (canSendStatus.isEmpty()) return
        // Fetching and marking as sent both happen inside the block, so until it runs the params
        // stay unsent.
        doAfterDataFlowHasSubscribers {
            val allSendParams =
                canSendStatus.map { status ->
                    status.second.param
                }.toTypedArray()
            checkOrCreateDataManager(multipleConfiguration)
            fetchHistory(multipleConfiguration, allSendParams)
            canSendStatus.forEach { status ->
                additionParamMap[needKClass to status.first] = status.second.copy(hasSend = true)
            }
        }
    }

    private fun getSendValueSet(): Set<String> {
        // Taking a list copy first fixes the values at one moment before the set is built.
        return additionParamMap.values.toList().map { status ->
            getParamSendValue(status.param)
        }.toSet()
    }

    /**
     * 收到Provider的取消訂閱成功後 會經過這裡.
     *
     * 跟上面的方法, 負責同樣的事情.
     */
    override fun onReceiveUnsubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    ) {
        // An unknown provider id is ignored. A LiquidationSignal unsubscribe closes the gate and
        // marks every param unsent but keeps them, so the next success resends them all; the
        // recorded provider subscriptions stay in place.
        providerIdToSubscriberInfoMap[unSubscription.providerId]?.let { subscriberInfo ->
            if (subscriberInfo.kClass == LiquidationSignal::class) {
                receiveLiquidationSignalSubscription = false
                val resetStatusMap = additionParamMap.mapValues { (_, status) ->
                    status.copy(hasSend = false)
                }
                additionParamMap.clear()
                additionParamMap.putAll(resetStatusMap)
                return
            }
            // The triple is removed using the value stored for the provider id, not a value taken
            // from the unsubscribe event.
            receiveSubscriptionValueMap.remove(
                MultipleReceiveKey(needKClass, sourceKClass, subscriberInfo.value)
            )
            val realTimeConfiguration = (kClassToConfigurationMap[sourceKClass] as? SubscriptionConfiguration.RealTime) ?: return
            if (redirectionHandler.belongsTo(unSubscription, RedirectParam.RealTime(realTimeConfiguration, getSendValueSet()))) {
                val key = needKClass to subscriberInfo.value
                // While the gate is closed, every entry is already unsent, so the reset matters
                // only when it is open.
                if (receiveLiquidationSignalSubscription) {
                    additionParamMap[key]?.let { originStatus ->
                        additionParamMap[key] = originStatus.copy(hasSend = false)
                    }
                }
            }
        }
    }

    /**
     * 刷新會送出當前有訂閱的歷史資料出去.
     */
    final override fun refreshAdditionData(configuration: SubscriptionConfiguration) {
        // The manager's data is cleared first, so the forced fetch below rebuilds it instead of
        // merging into the old data.
        eventDataManagerMap[configuration.kClass]?.onDataClear()
        // Refresh resends every parked param of this klass regardless of its sent state.
        val allSendParams = additionParamMap.filterKeys { it.first == configuration.kClass }.values.map {
            it.param
        }.toTypedArray()
        if (allSendParams.isEmpty()) return
        ioScope.launch {
            withContext(ioDispatcher) {
                fetchHistory(configuration, allSendParams, force = true)
            }
        }
    }

    /**
     * 收到Close [ChannelEvent.Close], 會去清掉收到Provider的列表, 並將參數的送出狀態重設.
     */
    override fun onReceiveClose() {
        // Close forgets the gate and every provider subscription, and marks all params unsent so
        // they are fetched again once subscriptions come back.
        receiveLiquidationSignalSubscription = false
        receiveSubscriptionValueMap.clear()
        val resetStatusMap = additionParamMap.mapValues { (_, status) ->
            status.copy(hasSend = false)
        }
        additionParamMap.clear()
        if (resetStatusMap.isEmpty()) return
        additionParamMap.putAll(resetStatusMap)
    }

    /**
     * The history rows of [param] from the history web service.
     */
    private suspend fun fetchSource(configuration: SubscriptionConfiguration.Additional, param: IHistoryParam): List<List<String>> {
        // The cast throws when recover is not Recover.Multiple; fetchAdditionMultiple, the only
        // caller, catches that and reports it as a failure.
        val recover = configuration.recover as Recover.Multiple
        // getOrThrow rethrows a failed web result so the caller's onFailure branch handles it.
        return webImpl.getMultiple(
            configuration.dataType, recover.columns, recover.keyNamePath, param.getParam(Api.Multiple), param.processingSteps.asRequestSteps()
        ).getOrThrow()
    }

    /**
     * The rows cached under [suffix] that have not expired at [nowTime].
     */
    private fun getCacheData(suffix: String, configuration: SubscriptionConfiguration, nowTime: Calendar): CacheDataResult {
        val rows = additionDao.getAll(configuration.kClass.getSaveType(suffix), nowTime.timeInMillis, configuration.version)
        // Each row's value is one stored list; no rows at all gives NoData.
        return if (rows.isEmpty()) CacheDataResult.NoData else CacheDataResult.Success(rows.map { it.value })
    }

    /**
     * History rows for the class this manager serves: merged by it and, when that changes what it
     * holds, sent to the subscribers.
     */
    private fun BaseDataManager.onDataHistoryLoaded(rows: List<List<String>>) {
        // The class is found by looking this manager up by identity; if its flow was cancelled and
        // the manager removed, the rows are dropped without an event.
        val kClass = eventDataManagerMap.entries.firstOrNull { it.value === this }?.key ?: return
        // The rows are wrapped as an Addition history event with no param and emitted only when
        // the manager reports it as latest.
        val (isLatest, output) = isLatestData(ChannelEvent.Message.History.Addition(kClass, null, rows))
        if (isLatest) historyEventProcessor.onNext(output)
    }

    /**
     * A remote empty result and an empty local cache both go through the same path as an empty row
     * list.
     */
    private fun BaseDataManager.onDataHistoryEmpty() = onDataHistoryLoaded(emptyList())

    private fun BaseDataManager.onDataFromCacheEmpty() = onDataHistoryLoaded(emptyList())

    private fun BaseDataManager.onDataFail() {
        // The error carries the class this manager serves and no param; a manager no longer in the
        // map emits nothing.
        eventDataManagerMap.entries.firstOrNull { it.value === this }?.let {
            historyEventProcessor.onNext(ChannelEvent.Error(it.key, null))
        }
    }
}
