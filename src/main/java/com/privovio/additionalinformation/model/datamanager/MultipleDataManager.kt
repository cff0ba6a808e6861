/*
 * Skeleton for managers that link one stream to other messages it depends on. isLatestData sends
 * the three raw-data event kinds to abstract checkLatestData overloads and any other Base message
 * to onReceiveReference, leaving storage to subclasses. Its Factory narrows getManager to return
 * this type. The deprecated lookups forward to the key-based ones, and getLatestData unwraps a
 * Cache.Multiple into its list.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.HistoryParamSimpleImpl
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 1. 此管理器可以將兩筆不同的行情, 做依賴關聯
 * 2. 收到依賴的 [ChannelEvent.Message.Base] 時, 交由 [onReceiveReference] 處理
 */
abstract class MultipleDataManager : BaseDataManager {

    /**
     * The narrowed return type lets callers receive a MultipleDataManager without casting.
     */
    interface Factory : BaseDataManager.Factory {

        /**
         * 取得此資料管理器
         */
        override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager
    }

    @Deprecated(
        message = "change feature to use more flexible key.",
        replaceWith = ReplaceWith("getAllCache")
    )
    override fun getAllCache(): List<Cache> {
        return getAllCache(key = AllKey())
    }

    @Deprecated(
        message = "change feature to use more flexible key.",
        replaceWith = ReplaceWith("getLatestCache")
    )
    override fun getLatestCache(target: String): Cache {
        return getLatestCache(key = TargetKey(param = HistoryParamSimpleImpl(value = target)))
    }

    @Deprecated(
        message = "must replace to use getLatestCache",
        replaceWith = ReplaceWith("getLatestCache")
    )
    /**
     * typeName is not used; any cache that is not Cache.Multiple, such as Cache.None, yields an
     * empty list.
     */
    fun getLatestData(typeName: String, param: IHistoryParam): List<ChannelEvent.Message.Base> {
        val latestCache = getLatestCache(key = TargetKey(param = param))
        return (latestCache as? Cache.Multiple)?.bases ?: emptyList()
    }

    /**
     * @return 若不是最新資料, 則回傳 false; 若是最新資料則回傳 true; 也會把要保存起來的事件回傳
     */
    override fun isLatestData(event: ChannelEvent.Message): Pair<Boolean, ChannelEvent.Message> {

        // Branches are tried in order, so an event that matches one of the raw-data kinds goes to
        // checkLatestData even if it is also a Base. Anything that matches none of the four
        // branches returns (true, event) unchanged.
        return when (event) {
            is ChannelEvent.Message.RealTime -> {
                checkLatestData(event)
            }
            is ChannelEvent.Message.History.RealTime -> {
                checkLatestData(event)
            }
            is ChannelEvent.Message.History.Addition -> {
                checkLatestData(event)
            }
            is ChannelEvent.Message.Base -> {
                // 收到依賴的其它數據
                onReceiveReference(event)
            }
            else -> {
                // 和目前無關的行情, 就不管他
                true to event
            }
        }
    }

    abstract fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message>

    abstract fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message>

    abstract fun checkLatestData(event: ChannelEvent.Message.History.Addition): Pair<Boolean, ChannelEvent.Message>

    /**
     * Receives the dependent messages; the subclass decides what to store and which pair to
     * return.
     */
    abstract fun onReceiveReference(event: ChannelEvent.Message.Base): Pair<Boolean, ChannelEvent.Message>
}
