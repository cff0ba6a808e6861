/*
 * Keeps a list of tick messages per target in sortedDescending order and merges incoming data into
 * it. Real-time history and history addition batches are parsed and passed through
 * checkAndMergeData. That method stores the deduplicated union and usually outputs only the part
 * of the batch that sorts below the cache's last entry. SporadicStockCalculation events given to
 * onReceiveReference become a SporadicStockTick, which is added when its serialNumber is above the
 * newest cached tick's. Plain real-time events are returned with false.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * 零股推逐筆資料管理器
 */
class SporadicStockTickDataManager(
    private val configuration: SubscriptionConfiguration
) : MultipleDataManager() {
    /**
     * checkAndMergeData keys this map by the targetFinder target, and onReceiveReference keys it
     * by commKey. The two paths share an entry only when these strings match.
     */
    private val _latestMultipleMap: MutableMap<String, List<ChannelEvent.Message.Base>> by lazy {
        ConcurrentHashMap<String, List<ChannelEvent.Message.Base>>()
    }

    override fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> {
        return false to event
    }

    /**
     * Both history variants parse their data and go through the same merge.
     */
    override fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message> {
        val dataCollection: List<ChannelEvent.Message.Base> =
            event.dataCollection.map(configuration.parser::parse)
        return checkAndMergeData(data = dataCollection)
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.Addition)
        : Pair<Boolean, ChannelEvent.Message> {
        val dataCollection: List<ChannelEvent.Message.Base> =
            event.dataCollection.map(configuration.parser::parse)
        return checkAndMergeData(data = dataCollection)
    }

    override fun getAllCache(key: AllKey): List<Cache> {
        return _latestMultipleMap.mapNotNull {
            if (it.value.isNotEmpty()) {
                Cache.Multiple(it.value)
            } else {
                null
            }
        }
    }

    override fun getLatestCache(key: TargetKey): Cache {
        val cache = _latestMultipleMap[key.param.target] ?: emptyList()
        return if (cache.isEmpty()) {
            Cache.None
        } else {
            Cache.Multiple(cache)
        }
    }

    private fun checkAndMergeData(data: List<ChannelEvent.Message.Base>): Pair<Boolean, ChannelEvent.Message> {
        // 無接到資料不做
        if (data.isEmpty()) {
            // An empty batch returns false with an empty Output and leaves the cache untouched.
            return false to ChannelEvent.Message.Output(SporadicStockTick::class, emptyList())
        }

        // 取得 target
        val firstMessage: ChannelEvent.Message.Base = data.first()
        // The whole batch is stored under the target of its first message, so each batch is
        // expected to hold a single target.
        val currentTarget: String = configuration
            .targetFinder
            .getTarget(firstMessage)

        // 沒有 cache 就放進去
        val cache: List<ChannelEvent.Message.Base>? = _latestMultipleMap[currentTarget]
        // With no cached list, the sorted batch becomes the cache and is output in full.
        if (cache.isNullOrEmpty()) {
            val sortedData: List<ChannelEvent.Message.Base> =
                data.sortedDescending()
            _latestMultipleMap[currentTarget] = sortedData
            return true to ChannelEvent.Message.Output(SporadicStockTick::class, sortedData)
        }

        // 找到最後一個 tick
        val latestTick: ChannelEvent.Message.Base = cache.last()
        // 新資料由大到小排序
        val sortedData: List<ChannelEvent.Message.Base> =
            data.sortedDescending()
        // 找到第一筆比 cache 最後一筆小的 index
        val diffIndex: Int = sortedData
            .indexOfFirst {
                // latestTick is the cache's last, lowest-ordered entry. Example with plain numbers
                // and a cache of [10, 9, 8]: a sorted batch of [9, 7, 6] gives diffIndex 1, at 7.
                // A batch of [7, 6] gives 0, and a batch of [12, 11] gives -1.
                it.compareTo(latestTick) < 0
            }

        // 沒找到 (diffIndex == -1) 或第一筆就比較小, 全部合併並輸出全部
        if (diffIndex <= 0) {
            // Both -1 and 0 take this branch. The stored list becomes the re-sorted union of cache
            // and batch with equal entries dropped by distinct, such as [12, 11, 10, 9, 8], while
            // the output is the whole sorted batch.
            val newDataList: List<ChannelEvent.Message.Base> = (cache + data)
                .distinct()
                .sortedDescending()
            _latestMultipleMap[currentTarget] = newDataList
            return true to ChannelEvent.Message.Output(SporadicStockTick::class, sortedData)
        }

        // 找到斷點, 只輸出斷點之後的資料
        val slice: List<ChannelEvent.Message.Base> =
            sortedData.slice(diffIndex until sortedData.size)

        // 合併
        val newDataList: List<ChannelEvent.Message.Base> = (cache + slice)
            .distinct()
            .sortedDescending()
        // Only entries from diffIndex on are merged and output. In the [9, 7, 6] example, 9 is
        // left out of both, the cache becomes [10, 9, 8, 7, 6] and the output is [7, 6].
        _latestMultipleMap[currentTarget] = newDataList
        return true to ChannelEvent.Message.Output(SporadicStockTick::class, slice)
    }

    // 收到成交計算時, 轉成 tick 加入 cache
    override fun onReceiveReference(event: ChannelEvent.Message.Base)
            : Pair<Boolean, ChannelEvent.Message> {
        // Events other than SporadicStockCalculation are returned with false.
        val otherMessage = event as? SporadicStockCalculation ?: return false to event

        // 如果原本沒 tick 資料
        val currentCommKey: String = otherMessage.commKey
        val cache: List<ChannelEvent.Message.Base>? = _latestMultipleMap[currentCommKey]
        // Only the first, highest-ordered entry is checked. A missing cache, an empty one, or one
        // whose first entry is not a SporadicStockTick each lead to the list being replaced by
        // this single tick.
        val tick: SporadicStockTick? = cache?.firstOrNull() as? SporadicStockTick
        if (tick == null) {
            val newData: List<SporadicStockTick> = listOf(
                SporadicStockTick(
                    serialNumber = otherMessage.serialNumber,
                    commKey = currentCommKey,
                    tickPrice = otherMessage.closePrice,
                    tickVolume = otherMessage.tickVolume,
                    totalVolume = otherMessage.totalVolume,
                    priceChangedPercentage = otherMessage.priceChangedPercentage,
                    priceChanged = otherMessage.priceChanged,
                    dealTimeInMillis = otherMessage.dealTimeInMillis,
                    transactionType = otherMessage.transactionType,
                    dealBidPrice = otherMessage.dealBidPrice,
                    dealAskPrice = otherMessage.dealAskPrice
                )
            )
            _latestMultipleMap[currentCommKey] = newData
            return true to ChannelEvent.Message.Output(SporadicStockTick::class, newData)
        }

        // 舊資料
        if (otherMessage.serialNumber <= tick.serialNumber) {
            // A serialNumber equal to or below the first cached tick's is dropped and returned
            // with false.
            return false to otherMessage
        }

        // 有 tick 就把新的資料往上插入
        val newTick: SporadicStockTick = SporadicStockTick(
            serialNumber = otherMessage.serialNumber,
            commKey = currentCommKey,
            tickPrice = otherMessage.closePrice,
            tickVolume = otherMessage.tickVolume,
            totalVolume = otherMessage.totalVolume,
            priceChangedPercentage = otherMessage.priceChangedPercentage,
            priceChanged = otherMessage.priceChanged,
            dealTimeInMillis = otherMessage.dealTimeInMillis,
            transactionType = otherMessage.transactionType,
            dealBidPrice = otherMessage.dealBidPrice,
            dealAskPrice = otherMessage.dealAskPrice
        )
        // 只輸出新的一筆
        val newMessageList: List<ChannelEvent.Message.Base> = cache.orEmpty()
            .plus(newTick)
            .sortedDescending()
        // The new tick is merged into the stored list and re-sorted, but only that tick is output.
        _latestMultipleMap[currentCommKey] = newMessageList
        return true to ChannelEvent.Message.Output(SporadicStockTick::class, listOf(newTick))
    }

    override fun onDataClear() {
        _latestMultipleMap.clear()
    }
}
