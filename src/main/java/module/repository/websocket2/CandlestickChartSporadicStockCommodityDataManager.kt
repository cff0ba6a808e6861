/*
 * Keeps, per commodity key, an ordered list of one-minute candlesticks and decides for each
 * incoming event whether that list changed. Raw real-time, history and recovery packets are parsed
 * by the configuration's parser and passed to checkAndMergeData, which stores or merges the list.
 * Single trade calculations arrive through onReceiveReference and may append one new candle. Each
 * path returns a changed flag with an Output holding the resulting list. Two maps are shared by
 * these paths: the candle cache, and the keys whose recovery packet has arrived, which controls
 * whether onReceiveReference reports the first candle for a key.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.ChannelEvent.Message.Output
import com.privovio.additionalinformation.model.vo.ChannelEvent.Message.RealTime.CleanData
import com.privovio.additionalinformation.model.vo.ChannelEvent.Message.RealTime.CleanSign
import com.privovio.additionalinformation.model.vo.ChannelEvent.Message.RealTime.RawData
import com.privovio.chipk.extension.getNstCalendar
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * 零股商品蠟燭圖資料管理
 *
 * 特性
 * 1. 每分鐘一根
 *
 * 此管理負責管理全部資料，並於有新資料進來時覆蓋檢查和回應資料
 */
class CandlestickChartSporadicStockCommodityDataManager(
    private val configuration: SubscriptionConfiguration,
) : MultipleDataManager() {

    /**
     * 記錄已收到回補資料的商品
     * key : commKey
     */
    private val hasReceiveRecoverMap by lazy { ConcurrentHashMap<String, Boolean>() }

    /**
     * The key is ignored; every cached commodity list is returned, each wrapped as one
     * Cache.Multiple.
     */
    override fun getAllCache(key: AllKey): List<Cache> = latestCandleStickMap.values.map { value ->
        Cache.Multiple(value)
    }

    override fun getLatestCache(key: TargetKey): Cache {
        // Looks up by key.param.target, which must equal the commKey used when storing; an unknown
        // key gives Cache.None.
        return latestCandleStickMap[key.param.target]?.let { Cache.Multiple(it) } ?: Cache.None
    }

    override fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> = when (event) {
        is CleanData, is CleanSign -> {
            // Clean events bypass the cache and are always reported as changed, unmodified.
            true to event
        }
        is RawData -> {
            checkAndMergeData(
                newData = event.dataCollection.map {
                    configuration.parser.parse(
                        rawData = it
                    )
                }
            )
        }
    }

    /**
     * History real-time packets take the same merge path as raw real-time data, without touching
     * the recovery map.
     */
    override fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message> {
        return checkAndMergeData(
            newData = event.dataCollection.map {
                configuration.parser.parse(
                    rawData = it
                )
            }
        )
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.Addition): Pair<Boolean, ChannelEvent.Message> {
        val target = event.param?.target
        if (target != null) {
            // Marking the key here lets later onReceiveReference calls report a candle for a
            // commodity that had no cached list.
            hasReceiveRecoverMap[target] = true
        }
        return checkAndMergeData(
            newData = event.dataCollection.map {
                configuration.parser.parse(
                    rawData = it
                )
            }
        )
    }

    /**
     * Builds the "no change" result: false with an empty Output of the configured class.
     */
    private fun falseReturn() = false to Output(
        kClass = configuration.kClass,
        collection = emptyList()
    )

    /**
     * 檢查這包資料並將其合併注資料
     */
    private fun checkAndMergeData(
        newData: List<ChannelEvent.Message.Base>
    ): Pair<Boolean, ChannelEvent.Message> {
        if (newData.isEmpty()) return falseReturn()
        // The first parsed item's commKey decides which list the whole packet is stored under; the
        // as cast throws ClassCastException if that item is another type.
        val targetKey = (newData.first() as CandlestickChartSporadicStockCommodity).commKey
        val oldData = latestCandleStickMap[targetKey] ?: listOf()
        // With no cached candles the packet is stored as-is, unsorted and without duplicate
        // removal.
        return if (oldData.lastOrNull() == null) {
            latestCandleStickMap[targetKey] = newData
            true to Output(
                kClass = configuration.kClass,
                collection = newData
            )
        } else {
            mergeData(
                oldData = oldData,
                newData = newData
            ).let {
                // The merged list is stored only when mergeData reports a change, but it is
                // returned either way.
                if (it.first) {
                    latestCandleStickMap[targetKey] = it.second
                }
                it.first to Output(
                    kClass = configuration.kClass,
                    collection = it.second
                )
            }
        }
    }

    /**
     * 合併兩包資料
     */
    private fun mergeData(
        oldData: List<ChannelEvent.Message.Base>,
        newData: List<ChannelEvent.Message.Base>
    ): Pair<Boolean, List<ChannelEvent.Message.Base>> {
        if (newData.isEmpty()) return false to oldData
        if (oldData.isEmpty()) return true to newData
        // New items come first, so distinctBy keeps the new candle when both lists share an index.
        // Old indexes 0,1,2 plus new 2,3 give 0,1,2(new),3. Items that are not candlesticks are
        // dropped.
        val mergedData = (newData + oldData)
            .filterIsInstance<CandlestickChartSporadicStockCommodity>()
            .distinctBy { it.index }
            .sortedBy { it.index }
        val isNewestDataChange = mergedData.last() != oldData.last()
        // Example: new data only re-sends index 1 with its last candle equal; size stays 3 and the
        // last item is unchanged, so the result is false.
        return if (mergedData.size != oldData.size || isNewestDataChange) {
            true to mergedData
        } else {
            false to mergedData
        }
    }

    override fun onReceiveReference(event: ChannelEvent.Message.Base): Pair<Boolean, ChannelEvent.Message> {
        // Only SporadicStockCalculation events can change the cache; any other event gives the
        // no-change result.
        return if (event is SporadicStockCalculation) {
            val newMinuteIndex = event.getMinuteIndex()
            val oldDataList = latestCandleStickMap[event.commKey]
            if (oldDataList == null) { // 沒有舊資料，直接返回
                val newData = listOf(event.asCandleStick())
                latestCandleStickMap[event.commKey] = newData
                // The single candle is stored in every case, but it is reported only after a
                // recovery packet for this key has arrived.
                if (hasReceiveRecoverMap[event.commKey] == true) {
                    true to Output(
                        kClass = CandlestickChartSporadicStockCommodity::class,
                        collection = newData
                    )
                } else {
                    falseReturn()
                }
            } else { // 有舊資料
                // Walks back from the end, skipping non-candle items, so only the newest
                // candlestick is compared.
                for (index in oldDataList.lastIndex downTo 0) {
                    val oldData = oldDataList[index] as? CandlestickChartSporadicStockCommodity
                        ?: continue
                    // A later minute appends a new candle; an equal or earlier minute leaves the
                    // list unchanged, so a trade in the current minute does not update its candle
                    // here.
                    if (oldData.index < newMinuteIndex) { // 比原本的資料新，往後 +
                        val newData = oldDataList + event.asCandleStick()
                        latestCandleStickMap[event.commKey] = newData
                        return true to Output(
                            kClass = CandlestickChartSporadicStockCommodity::class,
                            collection = newData.toList()
                        )
                    } else if (oldData.index >= newMinuteIndex) { // 其實不會比對到這個條件，只要大於等於就直接結束比對流程
                        return falseReturn()
                    }
                }
                // Reached only when the cached list holds no candlestick.
                falseReturn()
            }
        } else {
            falseReturn()
        }
    }

    /**
     * 轉換為 Candlestick
     */
    private fun SporadicStockCalculation.asCandleStick(): CandlestickChartSporadicStockCommodity {
        // The candle takes the trade's minute index and uses tickVolume as its volume and
        // closePrice as its close.
        return CandlestickChartSporadicStockCommodity(
            serialNumber = this.serialNumber,
            commKey = this.commKey,
            index = this.getMinuteIndex(),
            volume = this.tickVolume,
            closePrice = this.closePrice,
            timeInMillis = this.dealTimeInMillis
        )
    }

    /**
     * Clears both maps, so after a clear the first reference per key is again held back until a
     * recovery packet arrives.
     */
    override fun onDataClear() {
        latestCandleStickMap.clear()
        hasReceiveRecoverMap.clear()
    }

    /**
     * 按照每分鐘一根的邏輯來取得 index。
     * 09:00 ~ 09:00 : 第一根。
     * 09:01 ~ 09:01 : 第二根。
     * 以此類推
     */
    private fun SporadicStockCalculation.getMinuteIndex(): Int {
        val calendar = getNstCalendar(dealTimeInMillis)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Minutes counted from 09:00, so 09:00 gives 0, 10:30 gives 90 and 08:59 gives -1.
        return (hour - 9) * 60 + minute
    }

    /**
     * 所有蠟燭快取
     * key : commKey
     */
    private val latestCandleStickMap by lazy {
        // Lists are replaced whole on each update rather than changed in place.
        ConcurrentHashMap<String, List<ChannelEvent.Message.Base>>()
    }
}
