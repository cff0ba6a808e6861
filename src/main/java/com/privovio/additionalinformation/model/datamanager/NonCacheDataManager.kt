/*
 * Stores nothing. Cache queries return an empty list or Cache.None, isLatestData marks every event
 * as not latest while passing it back unchanged, and onDataClear has no state to clear.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.HistoryParamSimpleImpl
import com.privovio.additionalinformation.model.vo.ChannelEvent

class NonCacheDataManager : BaseDataManager {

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

    override fun getAllCache(key: AllKey): List<Cache> {
        return emptyList()
    }

    override fun getLatestCache(key: TargetKey): Cache {
        return Cache.None
    }

    /**
     * false is returned for every event kind, including clean signals, and the event itself is not
     * altered.
     */
    override fun isLatestData(event: ChannelEvent.Message): Pair<Boolean, ChannelEvent.Message> {
        return false to event
    }

    override fun onDataClear() {
    }
}
