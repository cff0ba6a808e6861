/*
 * Stores supplementary rows and their expiry strategy in local tables, and reloads data when a
 * matching liquidation signal arrives. Every stored row and strategy is keyed by a save type, made
 * from the class's qualified name plus a suffix, together with a version. checkCacheStrategy reads
 * a strategy back under the same key, so a write and a later check only meet when the suffix and
 * version match. Incoming signals go through onReceiveData to dealCleanSign, which may call the
 * subclass's refreshAdditionData and always publishes a CleanData event on channelEventProcessor.
 */
package com.privovio.additionalinformation.model.subscription

import android.util.Log
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.local.AdditionCache
import com.privovio.additionalinformation.model.local.AdditionDao
import com.privovio.additionalinformation.model.local.LocalStrategy
import com.privovio.additionalinformation.model.local.StrategyDao
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.additionalinformation.util.CacheTimeCalculator
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.BackpressureOverflowStrategy
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

abstract class CacheHandler(
    webSocketProvider: IWebSocketProvider,
    webImpl: AdditionalInformationRevisitWeb,
    kClassToConfigurationMap: Map<KClass<out Any>, SubscriptionConfiguration>,
    eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager>,
    protected val strategyDao: StrategyDao,
    internal val additionDao: AdditionDao,
    operatorDispatcher: CoroutineDispatcher = Dispatchers.Default,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : SubscriptionHandler(webSocketProvider,
    webImpl,
    kClassToConfigurationMap,
    eventDataManagerMap,
    operatorDispatcher,
    ioDispatcher), ReferenceReceiver {

    internal val cacheTimeCalculator: CacheTimeCalculator by lazy {
        CacheTimeCalculator()
    }

    /**
     * Raw source behind referenceEvent; anything pushed here reaches every subscriber of that
     * shared flow.
     */
    private val referenceEventProcessor = PublishProcessor.create<Reference>()

    /**
     * @see getReferenceEventProcessor
     */
    protected val referenceEvent: Flowable<Reference> by lazy {
        // Serialized so onNext may be called from several threads. Up to Flowable.bufferSize()
        // items are buffered, and on overflow the oldest are dropped. Each item is then re-emitted
        // on its own, and share() lets all subscribers use one upstream subscription.
        getReferenceEventProcessor().toSerialized().run {
            onBackpressureBuffer(
                Flowable.bufferSize().toLong(),
                null,
                BackpressureOverflowStrategy.DROP_OLDEST
            ).buffer(1).map { events -> events[0] }.share()
        }
    }

    protected fun getReferenceEventProcessor() = referenceEventProcessor

    /**
     * Key: configuration and processing steps
     */
    protected val referenceEventMap: ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>> by lazy {
        // EventFlowKey is a data class, so keys with equal configuration and equal step lists
        // resolve to the same entry.
        ConcurrentHashMap<EventFlowKey, Flowable<ChannelEvent>>()
    }

    /**
     * 避免一直宣告與 release
     */
    private val simpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
    }

    /**
     * 資料庫儲存補充資料
     * @receiver 補充資料
     * @param suffix 處理後的字樣，當取得補充資料有對後方進行修飾，需要此字串
     * @param type 補充資料的class 類別
     * @param expiredTime 資料的失效時間
     */
    internal suspend fun List<List<String>>.saveToAdditionCache(
        suffix: String,
        type: KClass<*>,
        expiredTime: Long,
        version: Int
    ): List<Long> = withContext(operatorDispatcher + NonCancellable) {
        // NonCancellable lets the insert finish even if the caller's coroutine is cancelled
        // mid-write.
        saveToAdditionCacheBlock(
            context = this,
            list = this@saveToAdditionCache,
            suffix = suffix,
            type = type,
            expiredTime = expiredTime,
            version = version)
    }

    /**
     * 儲存策略
     * @receiver 資料的失效時間
     * @param suffix 處理後的字樣，當取得補充資料有對後方進行修飾，需要此字串
     * @param type 補充資料的class 類別
     */
    internal suspend fun Calendar.saveToLocalStrategy(
        suffix: String,
        type: KClass<*>,
        version: Int
    ) = withContext(ioDispatcher + NonCancellable) {
        // Must produce the same string that checkCacheStrategy builds, or the saved strategy is
        // never found.
        val saveType = type.getSaveType(suffix = suffix)
        strategyDao.insert(
            LocalStrategy(
                type = saveType,
                cacheExpiredTime = this@saveToLocalStrategy,
                version = version
            )
        )
        if (CACHE_DEBUG) {
            Log.d(CACHE_STRATEGY_TAG, "type: $saveType, expiredTime: ${this@saveToLocalStrategy.debugLog()}")
        }
    }

    /**
     * 檢查是否可以使用資料庫策略
     */
    protected suspend fun checkCacheStrategy(
        suffix: String,
        configuration: SubscriptionConfiguration,
        nowTime: Calendar
    ): Boolean = withContext(ioDispatcher) {
        // Only the first strategy row for this type and version is considered.
        val saveType = configuration.kClass.getSaveType(suffix = suffix)
        val data = strategyDao.getStrategy(type = saveType, version = configuration.version)
            .firstOrNull()
        // Expiry must be strictly after nowTime. A missing row or an expiry equal to nowTime both
        // give false, so the cache is treated as unusable.
        val isAvailable = data?.cacheExpiredTime?.after(nowTime) ?: false
        if (CACHE_DEBUG) {
            Log.d(
                CACHE_STRATEGY_TAG,
                "type: $saveType, time: ${nowTime.debugLog()}, local: ${data?.cacheExpiredTime?.debugLog()}, isAvailable: $isAvailable"
            )
        }
        isAvailable
    }

    /**
     * 取得儲存/view 用的類別名稱
     */
    internal fun KClass<*>.getSaveType(suffix: String): String {
        return getUnitName(type = this, suffix = suffix)
    }

    /**
     * 收到清除訊號時處理補充資料
     */
    override fun onReceiveData(needKClass: KClass<*>, data: List<ChannelEvent.Message.Base>) {
        // Items that are not LiquidationSignal are ignored. Each matching signal is handled in
        // turn, so two matching signals trigger two refreshes and two events.
        data.forEach { signal ->
            if (signal is LiquidationSignal) {
                dealCleanSign(needKClass, signal)
            }
        }
    }

    /**
     * 清除訊號符合設定時重新取得補充資料，並送出清除事件
     */
    private fun dealCleanSign(needKClass: KClass<*>, signal: LiquidationSignal) {
        // Example: if the configuration for needKClass lists this signal, the result is
        // (needKClass, true) after a refresh. If no configuration exists or the signal is not
        // listed, the result is (needKClass, false).
        val shouldReloadClass: Pair<KClass<*>, Boolean> = kClassToConfigurationMap[needKClass]
            ?.let {
                val stockPriceSignals = it.liquidationSignals
                if (stockPriceSignals.any { liquidationSignal -> signal == liquidationSignal }) {
                    refreshAdditionData(it)
                    needKClass to true
                } else {
                    needKClass to false
                }
            } ?: (needKClass to false)

        // Sent whether or not a reload happened; the map's Boolean tells receivers which case
        // occurred.
        channelEventProcessor.onNext(
            ChannelEvent.Message.RealTime.CleanData(
                liquidationSignalParser.parse(signal),
                mapOf(shouldReloadClass)
            )
        )
    }

    /**
     * Called synchronously from dealCleanSign before the CleanData event is emitted.
     */
    protected abstract fun refreshAdditionData(configuration: SubscriptionConfiguration)

    private fun Calendar.debugLog(): String {
        // Shares one formatter instance across calls instead of creating one each time.
        return simpleDateFormat.format(time).orEmpty()
    }

    /**
     * Rows without an order of their own are kept in the order given.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun saveToAdditionCacheBlock(
        context: CoroutineScope,
        list: List<List<String>>,
        suffix: String,
        type: KClass<*>,
        expiredTime: Long,
        version: Int
    ): List<Long> = additionDao.insertAll(list.mapIndexed { index, row ->
        AdditionCache(type.getSaveType(suffix), index.toLong(), row, expiredTime, version)
    })

    /**
     * Example: String::class with suffix "_x" gives "kotlin.String_x". For a local or anonymous
     * class, qualifiedName is null and the template inserts "null".
     */
    private fun getUnitName(type: KClass<*>, suffix: String): String = "${type.qualifiedName}$suffix"

    companion object {
        const val CACHE_STRATEGY_TAG = "CacheStrategy"
        const val DB_OPERATE_TAG = "DatabaseDebug"

        /**
         * 啟用快取除錯
         */
        internal var CACHE_DEBUG = false
    }
}
