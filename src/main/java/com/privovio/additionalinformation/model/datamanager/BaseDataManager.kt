/*
 * Contract for per-subscription stores that keep the latest message for each target, decide
 * whether an incoming event carries newer data, and answer cache queries. A Factory reports the
 * classes it can serve and builds a manager from a SubscriptionConfiguration. The deprecated
 * no-key and string overloads forward to the key-based ones: they use an empty AllKey, or wrap the
 * target string in a TargetKey through HistoryParamSimpleImpl.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.HistoryParamSimpleImpl
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlin.reflect.KClass

/**
 * 所有管理原始資料的基本類別,以下為這類別應該要實作的功能
 * 1. 管理最新資料
 * 2. 歷史資料轉換成最新資料
 * 3. 訂閱到新資料
 * 4. 訂閱到取消資料
 */
interface BaseDataManager {

    /**
     * supportKClass names the classes a factory serves, and getManager builds a manager from the
     * given subscription's configuration.
     */
    interface Factory {

        /**
         * 可以使用多個此管理器的類別
         */
        fun supportKClass(): List<KClass<*>>

        /**
         * 取得此資料管理器
         */
        fun getManager(configuration: SubscriptionConfiguration): BaseDataManager
    }

    /**
     * @see getAllCache
     */
    @Deprecated(
        message = "change feature to use more flexible key.",
        replaceWith = ReplaceWith("getAllCache")
    )
    fun getAllCache() = getAllCache(key = AllKey())

    fun getAllCache(key: AllKey): List<Cache>

    fun getLatestCache(key: TargetKey): Cache

    /**
     * 取得對應 [target] 的最後一筆事件
     */
    @Deprecated(
        message = "change feature to use more flexible key.",
        replaceWith = ReplaceWith("getLatestCache")
    )
    fun getLatestCache(target: String): Cache =
        getLatestCache(key = TargetKey(param = HistoryParamSimpleImpl(value = target)))

    /**
     * 判斷是否是最新資料
     * @return 若不是最新資料, 則回傳 false; 若是最新資料則回傳 true; 也會把要保存起來的事件回傳
     */
    fun isLatestData(event: ChannelEvent.Message): Pair<Boolean, ChannelEvent.Message>

    /**
     * 資料清除
     */
    fun onDataClear()
}
