/*
 * Runs a WebSocket-backed subscription layer. Builder assembles a ManagerConfiguration from the
 * socket factory, an authorized request, the web client, a Gson parser, dispatchers, the shared
 * Room cache, data-manager factories and reference converters, then gets the generated subclass
 * and calls init, which fills the lateinit fields and starts watching socket close events.
 * getChannelEvent groups the requested classes by their Recover/DealWith key, lets the matching
 * subscription handler serve each group and merges the flows. Per-class socket listeners track
 * subscribe and unsubscribe confirmations by providerId and pass them, and handler output, to the
 * handlers of the classes that need that data. Every subscription is added to one
 * CompositeDisposable, which release clears.
 */
package com.privovio.additionalinformation

import android.content.Context
import androidx.room.Room
import com.privovio.additionalinformation.Information.DealWith
import com.privovio.additionalinformation.Information.Recover
import com.privovio.additionalinformation.ext.getAllClasses
import com.privovio.additionalinformation.ext.toChannelEvent
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.ComparableDataManagerFactory
import com.privovio.additionalinformation.model.datamanager.DoNothingReferenceConverter
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.NonCacheDataManagerFactory
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.json.GsonParser
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.CacheDatabase
import com.privovio.additionalinformation.model.local.migrate.CacheMigrate1To2
import com.privovio.additionalinformation.model.local.migrate.CacheMigrate2To3
import com.privovio.additionalinformation.model.local.migrate.CacheMigrate3To4
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.UpdateParam
import com.privovio.additionalinformation.model.remote.UserAction
import com.privovio.additionalinformation.model.remote.WebSocketEvent
import com.privovio.additionalinformation.model.remote.WebSocketProviderImpl
import com.privovio.additionalinformation.model.remote.WebSocketProviderImpl.WebSocketListener
import com.privovio.additionalinformation.model.subscription.ReferenceReceiver
import com.privovio.additionalinformation.model.subscription.SubscriberInfo
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.subscription.SubscriptionHandlerBase
import com.privovio.additionalinformation.model.subscription.UpdateChannelBase
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CalendarUtil
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWebImpl
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.setting.Setting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 管理多種不同資料交互以及事件傳遞
 *
 */
abstract class AdditionalInformationManager {

    /**
     * 提供 WebSocket 的功能
     */
    @Volatile
    protected lateinit var webSocketProvider: IWebSocketProvider
        /**
         * The setter is private, so only init assigns these fields; reading any of them before
         * init has run throws UninitializedPropertyAccessException, because they are lateinit.
         */
        private set

    /**
     * 實際與後台交互的函式庫
     */
    @Volatile
    protected lateinit var webImpl: AdditionalInformationRevisitWeb
        private set

    /**
     * processor 所有的資料轉換
     */
    @Volatile
    protected lateinit var jsonParser: JsonParser
        private set

    /**
     * 快取資料庫
     */
    @Volatile
    protected lateinit var database: CacheDatabase
        private set

    /**
     * 所有資料轉換管理者
     */
    @Volatile
    protected lateinit var dataManagerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>
        private set

    /**
     * 所有參考轉換對象
     */
    @Volatile
    protected lateinit var referenceConverterMap: Map<ReferenceConverter.Support, ReferenceConverter>
        private set

    /**
     * 延續事件使用執行緒調配
     */
    @Volatile
    protected lateinit var operatorDispatcher: CoroutineDispatcher
        private set

    /**
     * 延續事件使用執行緒調配
     */
    @Volatile
    protected lateinit var ioDispatcher: CoroutineDispatcher
        /**
         * Builder fills this with Dispatchers.IO unless setIoDispatcher was called; the builder
         * describes it as the dispatcher for database work, while operatorDispatcher defaults to
         * Dispatchers.Default.
         */
        private set

    /**
     * user choose need what feature.
     */
    protected abstract val subscriptionHandlerMap: Map<Pair<Information.Recover, Information.DealWith>, SubscriptionHandlerBase>

    /**
     * 用於資料管理者&自動交易在重連後尋找尚未轉換完成的資料進行續傳
     */
    protected abstract val eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>

    /**
     * 用於依靠 providerId 在 Subscribe/Unsubscribe 中找到對應 SubscriberInfo
     */
    protected val providerIdToSubscriberInfoMap: ConcurrentHashMap<Long, SubscriberInfo> = ConcurrentHashMap()

    /**
     * each class need map to
     */
    protected abstract val kClassToKeyPairMap: Map<KClass<*>, Pair<Recover, DealWith>>

    /**
     * Use to know need data dataManager transfer type to reference or not.
     */
    protected abstract val kClassToReferencesMap: Map<KClass<*>, List<KClass<*>>>

    /**
     * Use to know which values are need to other classes.
     */
    protected abstract val kClassToNeedKClassesMap: Map<KClass<*>, List<KClass<*>>>

    /**
     *  user's configuration including.
     */
    protected abstract val kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration>

    /**
     * 用於統計所有提供 flow 使用
     */
    protected val disposable = CompositeDisposable()

    /**
     * Used as a concurrent set, with Unit values, of the handler classes whose outputFlow has
     * already been subscribed through transferDataToReference, so that each handler type is
     * subscribed once; release empties it.
     */
    private val transferFlowDoingMap = ConcurrentHashMap<KClass<*>, Unit>()

    /**
     * Used as a concurrent set of the data classes that already have a socket listener from
     * subscribeSubscriptionFlow(kClass), so that repeated getChannelEvent calls do not stack
     * listeners for the same class.
     */
    private val subscriptionTransferMap = ConcurrentHashMap<KClass<*>, Unit>()

    /**
     * Set only as the last step of init, so finalize skips release on an instance whose lateinit
     * fields may still be unassigned.
     */
    @Volatile
    private var hasConfig = false

    companion object {
        private const val CACHE_DATABASE_NAME = "additional_information_library_cache_db"
        const val DEFAULT_REMOTE_SERVER_URL = "https://mobile.service.example/"
        const val DEFAULT_WEB_SOCKET_REQUEST_URL = "wss://ws.service.example:8096"
        private const val MAIN_SUBSCRIBER_NAME = "ManagerSubscriber"
        private const val MANAGER_IMPL_SUFFIX = "_Impl"

        /**
         * A single database shared by every manager instance in the process; it is volatile so the
         * unlocked first read in getDataBase sees a database published by another thread.
         */
        @Volatile
        private var cacheDataBase: CacheDatabase? = null

        /**
         * Double-checked creation: the fast path returns the existing database, and the second
         * check inside the lock stops two threads from both building one. Migrations run in steps
         * from 1 to 4, and fallbackToDestructiveMigration makes Room drop and recreate the tables
         * when no path covers the stored version. CacheMigrate1To2 receives the current Taiwan
         * time in milliseconds at the moment the database is built.
         */
        private fun getDataBase(context: Context): CacheDatabase {
            return cacheDataBase ?: synchronized(this) {
                cacheDataBase ?: Room.databaseBuilder(
                    context,
                    CacheDatabase::class.java,
                    CACHE_DATABASE_NAME
                ).addMigrations(
                    CacheMigrate1To2(CalendarUtil.getTaiwanTime().timeInMillis),
                    CacheMigrate2To3(),
                    CacheMigrate3To4()
                ).addCallback(CacheDatabase.OpenClearCallback())
                    .fallbackToDestructiveMigration()
                    .build().also { cacheDataBase = it }
            }
        }
    }

    /**
     * 初始化設定
     *
     * @param configuration 設定檔
     */
    open fun init(configuration: ManagerConfiguration) {
        // Every socket collaborator comes from the configuration. The provider is created first
        // because subscribeCloseEventFlow, near the end of init, subscribes to its webSocketEvent
        // stream.
        webSocketProvider = WebSocketProviderImpl(
            param = WebSocketProviderImpl.Param(
                webSocketFactory = configuration.webSocketFactory,
                request = configuration.request,
                jsonParser = configuration.jsonParser,
                webSocketListener = configuration.providerListener,
                dispatcher = configuration.operatorDispatcher,
                scheduler = configuration.computationScheduler
            )
        )
        this.webImpl = configuration.webImpl
        this.jsonParser = configuration.jsonParser
        this.database = configuration.dataBase
        // Depends on kClassToConfigurationMap, which a subclass supplies, and throws
        // IllegalArgumentException when two factories claim the same class; init then stops before
        // hasConfig is set.
        dataManagerFactoryMap = generateDataManagerFactoryMap(configuration)
        referenceConverterMap = generateReferenceConverterMap(configuration)
        operatorDispatcher = configuration.operatorDispatcher
        ioDispatcher = configuration.ioDispatcher
        // Starts listening for close events before any channel is requested, so handlers hear
        // about every Closed event emitted after init.
        subscribeCloseEventFlow()
        hasConfig = true
    }

    /**
     * munti-manager class only need one.
     */
    private fun generateDataManagerFactoryMap(
        configuration: ManagerConfiguration
    ): Map<KClass<*>, BaseDataManager.Factory> {
        // Flattens each factory into (supported class, factory) pairs and groups them by class. A
        // class claimed by more than one factory aborts with an error. Builder always puts a
        // ComparableDataManagerFactory in the list, so adding another factory for one of its
        // classes fails here.
        return configuration.dataManagerFactoryList
            .flatMap { dataManagerFactory ->
                dataManagerFactory.supportKClass().map { supportKClass ->
                    supportKClass to dataManagerFactory
                }
            }
            .groupBy { it.first }
            .map {
                if (it.value.size > 1) {
                    throw IllegalArgumentException(generateManagerFactorySettingErrorMsg(it.key, it.value))
                }
                if (it.value.isEmpty()) {
                    it.key to NonCacheDataManagerFactory()
                } else it.value.first()
            }
            .toMap()
            .let { map ->
                kClassToConfigurationMap.keys.map {
                    // Each configured class gets the factory of the first entry in its
                    // getAllClasses() list that has one. For example, if the first entry has no
                    // factory and the second maps to factory F, the class uses F. If no entry
                    // matches, it falls back to NonCacheDataManagerFactory, so every configured
                    // class ends up with a factory.
                    it to (it.getAllClasses().firstNotNullOfOrNull { kClass ->
                        map[kClass]
                    } ?: NonCacheDataManagerFactory())
                }
            }.toMap()
    }

    /**
     * any converter is only need one.
     */
    private fun generateReferenceConverterMap(
        configuration: ManagerConfiguration
    ): Map<ReferenceConverter.Support, ReferenceConverter> {
        // Converters are keyed by their getSupport() value, and two converters with the same
        // Support throw IllegalArgumentException. The resulting map holds only the Support values
        // that were registered.
        return configuration.referenceConverterList
            .map { referenceConverter ->
                referenceConverter.getSupport() to referenceConverter
            }
            .groupBy { it.first }
            .map {
                if (it.value.size > 1) {
                    throw IllegalArgumentException(generateReferenceConverterSettingErrorMsg(it.key, it.value))
                }
                if (it.value.isEmpty()) {
                    it.key to DoNothingReferenceConverter()
                } else {
                    it.value.first()
                }
            }
            .toMap()
    }

    private fun generateManagerFactorySettingErrorMsg(
        kClass: KClass<*>,
        factoryListPair: List<Pair<KClass<*>, BaseDataManager.Factory>>
    ): String {
        // Produces text such as "Error:class Quote has more than one manager factory, FactoryA,
        // FactoryB.", listing the simple class name of each clashing factory.
        return "Error:" + "class ${kClass.simpleName} has more than one manager factory, " +
                factoryListPair.map { it.second::class.simpleName }.joinToString(", ") + "."
    }

    private fun generateReferenceConverterSettingErrorMsg(
        support: ReferenceConverter.Support,
        converterListPair: List<Pair<ReferenceConverter.Support, ReferenceConverter>>
    ): String {
        // Same format as the factory message, keyed by the Support value's toString.
        return "Error: $support has more than one referenceConverter, " +
                converterListPair.map { it.second::class.simpleName }.joinToString(", ") + "."
    }

    private fun subscribeCloseEventFlow() {
        // Only the two Closed variants matter here. The error consumer is empty, so a stream error
        // ends this listener silently, and it is not subscribed again until a new init.
        webSocketProvider.webSocketEvent
            .observeOn(Schedulers.computation())
            .subscribe(
                { event ->
                    when (event) {
                        is WebSocketEvent.Open,
                        is WebSocketEvent.Message -> {
                            /* do nothing */
                        }
                        is WebSocketEvent.Closed.Failure,
                        is WebSocketEvent.Closed.Complete -> {
                            // Runs on the computation scheduler because of observeOn above, not on
                            // the socket's own thread.
                            dealWithCloseEventTransfer()
                        }
                    }
                },
                {}
            )
            .addTo(disposable)
    }

    /**
     * user input what need contract query.
     *
     * 透過輸入所需的需求參數，可以獲得控制這些功能相關資料的處方籤在管理類別上。
     */
    fun getChannelEvent(
        vararg klassPair: Pair<KClass<*>, Array<out IHistoryParam>>
    ): Flowable<ChannelEvent> {
        // LiquidationSignal is always part of the requested channels.
        val processedKClassPair = klassPair.find { it.first == LiquidationSignal::class }
            ?.let { klassPair }
            ?: (klassPair.toList() + (LiquidationSignal::class to emptyArray<IHistoryParam>())).toTypedArray()
        // LiquidationSignal has already been appended when absent; for example, a request for (A,
        // params) becomes [(A, params), (LiquidationSignal, [])]. Classes that share a
        // Recover/DealWith pair go to the same handler in one call, and a class missing from
        // kClassToKeyPairMap throws IllegalStateException immediately, before any flow is built.
        return processedKClassPair
            .groupBy {
                kClassToKeyPairMap[it.first] ?: error("${it.first.simpleName} was not create support typeMap.")
            }
            .map { (keyPair, value) ->
                getChannelFromHandler(keyPair, value)
            }
            .let { Flowable.merge(it) }
    }

    /**
     * Has side effects even if the returned Flowable is never subscribed: it installs the
     * per-class subscription listeners and starts the handler's output transfer. It returns a
     * deferred flow.
     */
    private fun getChannelFromHandler(
        key: Pair<Recover, DealWith>,
        values: List<Pair<KClass<*>, Array<out IHistoryParam>>>
    ): Flowable<ChannelEvent> {
        // Every key pair reached here must have a handler, or IllegalStateException is thrown.
        val handler = subscriptionHandlerMap[key] ?: error("Not create subscriptionHandler.")
        // Handlers whose DealWith is NON get no per-class subscribe/unsubscribe tracking, so no
        // providerId bookkeeping happens for their classes.
        if (key.second != DealWith.NON) subscribeSubscriptionFlow(values.map { it.first })
        beginTransferSubscribe(handler)
        // defer delays the CheckState action and the handler call until each subscriber
        // subscribes, so every subscription prompts a fresh state check on the socket.
        return Flowable.defer {
            webSocketProvider.setAction(UserAction.CheckState)
            // The spread copies each param array into a new array, so the handler gets arrays
            // separate from the caller's varargs. Class and param arrays stay index-aligned.
            handler.getChannel(
                values.map { it.first }.toTypedArray(),
                values.map { arrayOf(*it.second) }.toTypedArray()
            )
        }
    }

    /**
     * The handler's output is subscribed once per handler class; while it runs, each Output event
     * is copied to the handlers that need it. Errors are only printed, which ends that transfer
     * until release clears the map and a later getChannelEvent starts it again.
     */
    private fun beginTransferSubscribe(handler: SubscriptionHandlerBase) {
        with(transferFlowDoingMap) {
            val key = handler::class
            if (this[key] != null) return@with
            handler
                .outputFlow
                .let(::transferDataToReference)
                .subscribe({}, { it.printStackTrace() })
                .addTo(disposable)
            // The key is written after the subscription is added to disposable, so the lookup
            // above only skips handlers whose transfer has already started.
            putIfAbsent(key, Unit)
        }
    }

    private fun subscribeSubscriptionFlow(
        kClasses: List<KClass<*>>
    ) {
        // A class already in subscriptionTransferMap is skipped. The class is marked only after
        // its listener is installed.
        kClasses.forEach { kClass ->
            subscriptionTransferMap.let {
                if (it[kClass] != null) return@forEach
                subscribeSubscriptionFlow(kClass)
                it.putIfAbsent(kClass, Unit)
            }
        }
    }

    private fun subscribeSubscriptionFlow(
        kClass: KClass<*>
    ) {
        // Classes whose configuration is not RealTime, or that have no configuration, get no
        // listener, although they are still marked in subscriptionTransferMap by the caller.
        val subscriptionConfig = kClassToConfigurationMap[kClass] as? SubscriptionConfiguration.RealTime ?: return
        webSocketProvider
            .webSocketEvent
            .observeOn(Schedulers.computation())
            .subscribe(
                { event ->
                    when (event) {
                        is WebSocketEvent.Message -> {
                            // Every class listener parses every socket message, so one subscribe
                            // confirmation reaches the listener of each RealTime class. The
                            // channel match below picks the listeners it applies to.
                            event.toChannelEvent(jsonParser).apply {
                                when (this) {
                                    is ChannelEvent.Subscription.Subscribe.Success -> {
                                        // A confirmation counts for this class only when dataType,
                                        // columnNames, keyNamePath and providerType all equal its
                                        // configured channel; otherwise the event is dropped for
                                        // this listener.
                                        if (!isSubscribeChannelBelongsToSubscribeEvent(
                                                subscribeChannel = subscriptionConfig.subscribeChannel,
                                                event = this
                                            )
                                        ) return@subscribe
                                        // Dependent handlers are told about the new subscription
                                        // first, and the providerId is recorded afterwards; a
                                        // later Unsubscribe for that providerId is matched through
                                        // this entry.
                                        kClassToNeedKClassesMap[kClass]
                                            ?.takeIf { it.isNotEmpty() }
                                            ?.let {
                                                dealWithSourceTransfer(needKClasses = it, kClass, this)
                                            }
                                        providerIdToSubscriberInfoMap[providerId] = SubscriberInfo(
                                            base = subscriptionConfig.subscribeChannel,
                                            value = value,
                                            kClass = kClass
                                        )
                                    }
                                    is ChannelEvent.Subscription.Unsubscribe.Success -> {
                                        // Unsubscribe events carry no channel description, so
                                        // ownership is decided by the channel stored under
                                        // providerId at subscribe time. An unknown providerId
                                        // yields null and is ignored.
                                        if (subscriptionConfig.subscribeChannel != providerIdToSubscriberInfoMap[providerId]?.base) return@subscribe
                                        kClassToNeedKClassesMap[kClass]
                                            ?.takeIf { it.isNotEmpty() }
                                            ?.let {
                                                dealWithSourceTransfer(needKClasses = it, kClass, this)
                                            }
                                        // The entry is removed only after dependent handlers have
                                        // been notified, so a repeated Unsubscribe for the same
                                        // providerId is ignored.
                                        providerIdToSubscriberInfoMap.remove(providerId)
                                    }
                                    else -> Unit
                                }
                            }
                        }
                        is WebSocketEvent.Open -> Unit
                        is WebSocketEvent.Closed.Failure -> Unit
                        is WebSocketEvent.Closed.Complete -> Unit
                    }
                },
                { it.printStackTrace() }
            )
            .addTo(disposable)
    }

    private fun isSubscribeChannelBelongsToSubscribeEvent(
        subscribeChannel: ISubscribeChannel,
        event: ChannelEvent.Subscription.Subscribe
    ): Boolean {
        // Uses equals on each field, so a list-valued field such as columnNames must match element
        // for element and in order.
        return subscribeChannel.dataType == event.dataType
                && subscribeChannel.columnNames == event.columnNames
                && subscribeChannel.keyNamePath == event.keyNamePath
                && subscribeChannel.providerType == event.providerType
    }

    /**
     * 權值資料更新
     *
     * @param klassPair 需更新的資料類別 [KClass] 和其需參數 [UpdateParam]
     */
    fun updateChannelEvent(
        vararg klassPair: Pair<KClass<*>, Array<out UpdateParam>>
    ) = klassPair
        .groupBy {
            // As in getChannelEvent, an unmapped class throws IllegalStateException. Classes that
            // share a key are batched into one updateChannel call, with class and param arrays
            // aligned by index.
            val keyPair = kClassToKeyPairMap[it.first]
            return@groupBy keyPair ?: error("${it.first.simpleName} was not create support typeMap.")
        }
        .forEach {
            // Only handlers that implement UpdateChannelBase accept updates; a handler that exists
            // but does not implement it raises the same error as a missing one.
            val subscriptionHandler = subscriptionHandlerMap[it.key] as? UpdateChannelBase
                ?: error("Not create subscriptionHandler which key is ${it.key}")
            subscriptionHandler.updateChannel(
                it.value.map { pair -> pair.first }.toTypedArray(),
                it.value.map { pair -> arrayOf(*pair.second) }.toTypedArray()
            )
        }

    /**
     * 向後台傳送目前清單 ,防呆使用
     */
    fun requestWebSocketToCheckState() {
        // Sends the same CheckState action that each deferred channel subscription sends, so it
        // can be triggered without subscribing again.
        webSocketProvider.setAction(UserAction.CheckState)
    }

    /**
     * 手動關閉本地端快取資料庫，釋放相關資源
     *
     * 依據每個 App 狀態而定是否需要關閉。
     */
    fun closeDataBase() {
        // Closes the shared database and clears the reference, so the next Builder.build opens a
        // new one. Managers built earlier keep their own database field.
        cacheDataBase?.close()
        cacheDataBase = null
    }

    /**
     * 透過管理類別取消全部的訂閱行為以及釋放資源，如需其他需求，請依照需求重新建立類別即可。
     */
    fun release() {
        // Clears transferFlowDoingMap together with the disposables, so a later getChannelEvent
        // can start handler transfers again on this instance. CompositeDisposable.clear disposes
        // every subscription and leaves the container usable.
        eventDataManagerMap.clear()
        transferFlowDoingMap.clear()
        disposable.clear()
        webSocketProvider.release()
    }

    /**
     * 透過類別取消全部的訂閱行為以及釋放資源。如 GC 提前通知清除。
     */
    protected fun finalize() {
        // Without this check, release would read the lateinit webSocketProvider on an instance
        // whose init never finished.
        if (!hasConfig) return
        release()
    }

    /**
     * The doOnNext side effect runs once per Output event before the event goes downstream. It
     * sends the event's collection to the handlers of each class that kClassToNeedKClassesMap
     * lists for the event's class.
     */
    private fun transferDataToReference(source: Flowable<ChannelEvent>): Flowable<ChannelEvent> {
        return source.doOnNext {
            when (it) {
                is ChannelEvent.Message.Output -> {
                    val kClass = it.kClass
                    kClassToNeedKClassesMap[kClass]
                        ?.takeIf { needKClasses ->
                            needKClasses.isNotEmpty()
                        }
                        ?.let { kClasses ->
                            dealWithSourceTransfer(needKClasses = kClasses, it)
                        }
                }
                else -> Unit
            }
        }
    }

    private fun dealWithSourceTransfer(
        needKClasses: List<KClass<*>>,
        sourceKClass: KClass<*>,
        event: ChannelEvent.Subscription.Subscribe.Success
    ) {
        // Needed classes without a key pair, or whose key has no handler, are skipped rather than
        // treated as errors.
        needKClasses.forEach { kClass ->
            val key = kClassToKeyPairMap[kClass] ?: return@forEach
            subscriptionHandlerMap[key]
                ?.onReceiveSubscribe(kClass, sourceKClass, event)
        }
    }

    private fun dealWithSourceTransfer(
        needKClasses: List<KClass<*>>,
        sourceKClass: KClass<*>,
        event: ChannelEvent.Subscription.Unsubscribe.Success
    ) {
        // Mirrors the Subscribe overload but calls onReceiveUnsubscribe with the same source
        // class.
        needKClasses.forEach { kClass ->
            val key = kClassToKeyPairMap[kClass] ?: return@forEach
            subscriptionHandlerMap[key]
                ?.onReceiveUnsubscribe(kClass, sourceKClass, event)
        }
    }

    private fun dealWithCloseEventTransfer() {
        // Copies the handlers into a list first, then calls onReceiveClose on each, so every
        // handler hears about the close whichever Closed variant arrived.
        val handlerList = subscriptionHandlerMap.values.toList()
        handlerList.forEach { it.onReceiveClose() }
    }

    private fun dealWithSourceTransfer(
        needKClasses: List<KClass<*>>,
        event: ChannelEvent.Message.Output
    ) {
        needKClasses.forEach { kClass ->
            val key = kClassToKeyPairMap[kClass] ?: return@forEach
            // Only handlers that implement ReferenceReceiver accept forwarded data; other handlers
            // for a needed class are passed over without error.
            val referenceReceiver = subscriptionHandlerMap[key] as? ReferenceReceiver
            referenceReceiver?.onReceiveData(
                needKClass = kClass,
                data = event.collection
            )
        }
    }

    /**
     * 管理端使用類別
     *
     * @constructor
     *
     * @param context 透過 context 處理 database 行為，僅限用於產生[CacheDatabase]。
     * @param setting 權限設定
     * @getDefaultOkHttpClient 產生預設 [OkHttpClient]
     */
    @Suppress("DeprecatedCallableAddReplaceWith")
    class Builder<MANAGER : AdditionalInformationManager>(
        private val context: Context,
        private val managerClass: Class<MANAGER>,
        private val setting: Setting
    ) {

        private var webSocketFactory: WebSocket.Factory? = null

        private var providerListener: WebSocketListener? = null

        private var request: Request? = null

        /**
         * Heartbeat interval in seconds. It is read only when getDefaultOkHttpClient runs, so it
         * affects the default clients made in build and never a client or factory supplied from
         * outside.
         */
        private var pingInterval = 20L

        private var okHttpClient: OkHttpClient? = null

        private var retrofit: Retrofit? = null

        private var webImpl: AdditionalInformationRevisitWeb? = null

        private var ioDispatcher: CoroutineDispatcher = Dispatchers.IO

        private var operatorDispatcher: CoroutineDispatcher = Dispatchers.Default

        private var computationScheduler: Scheduler = Schedulers.computation()

        /**
         * ComparableDataManagerFactory is always present, so the classes it supports are covered
         * without any call to addDataManagerFactory.
         */
        private val dataManagerFactoryList: MutableList<BaseDataManager.Factory> = mutableListOf(
            ComparableDataManagerFactory()
        )

        private val referenceConverterList = mutableListOf<ReferenceConverter>()

        /**
         * One Gson instance is shared by the GsonParser given to the manager and by the default
         * Retrofit converter, so socket and REST payloads are parsed with the same lenient,
         * null-serializing settings.
         */
        private val gson: Gson = GsonBuilder()
            .setLenient()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .create()

        /**
         * Set OkHttpClient will impact retrofit client, OkhttpClient will auto build.
         *
         * @param client
         *
         * @return This builder.
         */
        fun setOkHttpClient(client: OkHttpClient): Builder<MANAGER> {
            this.okHttpClient = client
            return this
        }

        /**
         * create implementation for [AdditionalInformationRevisitService]
         *
         * @param retrofit
         *
         * @return
         */
        fun setRetrofit(retrofit: Retrofit): Builder<MANAGER> {
            this.retrofit = retrofit
            return this
        }

        /**
         * User can custom choice WebSocket Factory ex. OkHttpClient.
         *
         * @param factory
         *
         * @return
         */
        fun setWebSocketFactory(factory: WebSocket.Factory): Builder<MANAGER> {
            // Only OkHttpClient factories are checked, and they must allow both COMPATIBLE_TLS and
            // CLEARTEXT; any other WebSocket.Factory is accepted as it is.
            if (factory is OkHttpClient &&
                !factory.connectionSpecs.containsAll(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            ) {
                throw IllegalArgumentException(
                    "The Client must set ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE."
                )
            }

            this.webSocketFactory = factory
            return this
        }

        /**
         * Activate WebSocket heartbeats to prevent the network from automatically disconnecting.
         * Cannot determine interval less than 20.
         *
         * @param pingInterval The second of frequencies.
         *
         * @return This builder.
         */
        fun setPingInterval(pingInterval: Long): Builder<MANAGER> {
            // Rejects only values from 1 through 19. Values of 20 or more, and values below 1 such
            // as 0, are stored without change.
            if (1L <= pingInterval && 20 > pingInterval) {
                throw IllegalArgumentException("Cannot determine pingInterval less than 20.")
            }

            this.pingInterval = pingInterval
            return this
        }

        /**
         * Create WebSocket owner. Cannot determine bodyUrl as null.
         *
         * @param url received need a [HttpUrl].
         *
         * @return This builder.
         */
        fun setRequest(url: HttpUrl): Builder<MANAGER> {
            this.request = Request.Builder().url(url).build()
            return this
        }

        /**
         * Create WebSocket owner. Cannot determine bodyUrl as null.
         *
         * @param url received need a [Okhttp3.Request], a transfer [HttpUrl].
         *
         * @return This builder.
         */
        fun setRequest(url: String): Builder<MANAGER> {
            // OkHttp's Request.Builder.url(String) accepts ws and wss schemes and throws
            // IllegalArgumentException for a string it cannot parse, so a bad URL fails here
            // rather than in build.
            this.request = Request.Builder().url(url).build()
            return this
        }

        /**
         * Create WebSocket owner. Cannot determine bodyUrl as null.
         *
         * @param url received need a [Okhttp3.Request], a transfer [HttpUrl].
         *
         * @return This builder.
         */
        fun setRequest(url: URL): Builder<MANAGER> {
            this.request = Request.Builder().url(url).build()
            return this
        }

        /**
         * Set [okhttp3.WebSocketListener], no need setting as default one.
         *
         * @param providerListener
         *
         * @return This builder.
         */
        fun setProviderListener(providerListener: WebSocketListener): Builder<MANAGER> {
            this.providerListener = providerListener
            return this
        }

        /**
         * User can replace AdditionalInformationRevisitWebImpl.
         *
         * @param webImpl
         *
         * @return This builder.
         */
        fun setWebImpl(webImpl: AdditionalInformationRevisitWeb): Builder<MANAGER> {
            this.webImpl = webImpl
            return this
        }

        /**
         * Use this to set DB excute dispatcher, if not created will use IO.
         *
         * @param dispatcher [CoroutineDispatcher]
         *
         * @return This builder.
         */
        fun setIoDispatcher(dispatcher: CoroutineDispatcher): Builder<MANAGER> {
            this.ioDispatcher = dispatcher
            return this
        }

        /**
         * Use this to set flow operator excute dispatcher, if not created will use Default.
         *
         * @param dispatcher [CoroutineDispatcher]
         *
         * @return This builder
         */
        fun setOperatorDispatcher(dispatcher: CoroutineDispatcher): Builder<MANAGER> {
            this.operatorDispatcher = dispatcher
            return this
        }

        /**
         * Use this to set flow operator excute dispatcher, if not created will use Computation.
         *
         * @param scheduler [Scheduler]
         *
         * @return This builder
         */
        fun setComputationScheduler(scheduler: Scheduler): Builder<MANAGER> {
            this.computationScheduler = scheduler
            return this
        }

        /**
         * Use this to add DataManagerFactory which created for processor.
         *
         * @param factory [MultipleDataManager.Factory]
         *
         * @return This builder
         */
        @Deprecated("Can change to use more base function.", ReplaceWith("addDataManagerFactory"))
        fun addMultipleDataManagerFactory(vararg factory: MultipleDataManager.Factory): Builder<MANAGER> {
            // Shares the list with addDataManagerFactory, so factories added through either method
            // take part in the same duplicate-class check in init.
            this.dataManagerFactoryList.addAll(factory)
            return this
        }

        /**
         * Use this to add DataManagerFactory which the new add to support processor management,
         * the factory cannot work same data type with other factories.Or there will happen error
         * occur.
         *
         * @param factory [BaseDataManager.Factory]
         *
         * @return This builder
         */
        fun addDataManagerFactory(vararg factory: BaseDataManager.Factory): Builder<MANAGER> {
            this.dataManagerFactoryList.addAll(factory)
            return this
        }

        /**
         * Add converter for custom data conversion. Settings of same data types may cause an error.
         *
         * @param converter [ReferenceConverter]
         *
         * @return This builder
         */
        fun addReferenceConverter(vararg converter: ReferenceConverter): Builder<MANAGER> {
            this.referenceConverterList.addAll(converter)
            return this
        }

        /**
         * Create Manager use to manage data transfer, subscription, collect.. etc.
         *
         * @return [AdditionalInformationManager]
         */
        fun build(): MANAGER {
            // Every build uses the access token held by setting when build runs, added as a bearer
            // Authorization header. The stored request or default URL is copied, not changed.
            val newRequest = (request ?: getDefaultWebSocketRequest())
                .newBuilder()
                .addHeader("Authorization", setting.accessToken.createAuthorizationBearer())
                .build()
            // A default client is made only when no socket factory was set, and the same instance
            // is then handed to getRealWebImpl, so socket and REST traffic share it.
            val innerClient = if (webSocketFactory == null) {
                getDefaultOkHttpClient()
            } else null

            val configuration = ManagerConfiguration(
                webSocketFactory = webSocketFactory ?: innerClient ?: getDefaultOkHttpClient(),
                request = newRequest,
                providerListener = providerListener ?: WebSocketListener(),
                webImpl = getRealWebImpl(innerClient),
                jsonParser = GsonParser(gson),
                ioDispatcher = ioDispatcher,
                operatorDispatcher = operatorDispatcher,
                computationScheduler = computationScheduler,
                dataBase = getDataBase(context),
                dataManagerFactoryList = dataManagerFactoryList,
                referenceConverterList = referenceConverterList
            )
            // The manager instance is obtained from
            // AdditionalInformation.getGeneratedImplementation with the _Impl suffix and cast
            // unchecked to MANAGER. init runs before the instance is returned, so callers never
            // see it unconfigured.
            return (AdditionalInformation.getGeneratedImplementation(managerClass, MANAGER_IMPL_SUFFIX)
                    as MANAGER).also {
                it.init(configuration)
            }
        }

        private fun getRealWebImpl(factoryClient: OkHttpClient?): AdditionalInformationRevisitWeb {
            // Precedence for the REST client: an explicit webImpl, then the Retrofit set here,
            // then the OkHttpClient from setOkHttpClient, then the client shared with the socket,
            // and last a new default client.
            return webImpl ?: if (retrofit != null) {
                getDefaultWebImpl(retrofit!!)
            } else if (okHttpClient != null) {
                getDefaultWebImpl(okHttpClient!!)
            } else if (factoryClient != null) {
                getDefaultWebImpl(factoryClient)
            } else {
                getDefaultWebImpl(getDefaultOkHttpClient())
            }
        }

        /**
         * Generate Default [OkHttpClient].
         */
        private fun getDefaultOkHttpClient(): OkHttpClient {
            // Same connection specs that setWebSocketFactory requires from a supplied
            // OkHttpClient, with the builder's current pingInterval in seconds.
            return OkHttpClient.Builder()
                .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .pingInterval(pingInterval, TimeUnit.SECONDS)
                .build()
        }

        private fun getDefaultRetrofit(client: OkHttpClient): Retrofit {
            // Always points at DEFAULT_REMOTE_SERVER_URL; only a Retrofit passed to setRetrofit
            // can use another base URL.
            return Retrofit
                .Builder()
                .baseUrl(DEFAULT_REMOTE_SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
        }

        /**
         * Create [AdditionalInformationRevisitWebImpl] with default [Retrofit].
         */
        private fun getDefaultWebImpl(retrofit: Retrofit): AdditionalInformationRevisitWeb {
            val service: AdditionalInformationRevisitService =
                retrofit.create(AdditionalInformationRevisitService::class.java)
            // The web implementation receives the same Setting whose token build puts in the
            // socket header.
            return AdditionalInformationRevisitWebImpl(setting, service)
        }

        /**
         * Create [AdditionalInformationRevisitWebImpl] with default [Retrofit].
         */
        private fun getDefaultWebImpl(client: OkHttpClient): AdditionalInformationRevisitWeb {
            return getDefaultWebImpl(getDefaultRetrofit(client))
        }

        /**
         * Generate Default [okhttp3.Request].
         */
        private fun getDefaultWebSocketRequest(): Request {
            // Used only when no setRequest overload was called; build adds the Authorization
            // header afterwards.
            return Request.Builder().url(DEFAULT_WEB_SOCKET_REQUEST_URL).build()
        }
    }
}
