/*
 * Tracks, per commKey, a list of price levels that hold accumulated bid, ask and neutral volumes
 * for each tick price. History addition batches are parsed, and they replace the stored list of
 * each commKey they contain. SporadicStockCalculation events passed to onReceiveReference add
 * volume to the matching price level or create a new one. Both cache getters read the same map,
 * and onDataClear empties it.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import java.util.concurrent.ConcurrentHashMap

class PriceStatisticsSporadicStockTickDataManager(
    private val configuration: SubscriptionConfiguration
) : MultipleDataManager() {

    /**
     * Maps commKey to its price levels. A calculation update leaves the list ordered by
     * serialNumber, newest first, but a history batch is stored in parsed order.
     */
    private val _latestStatisticsMap by lazy { ConcurrentHashMap<String, List<PriceStatisticsSporadicStockTick>>() }

    override fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> {
        return false to event
    }

    override fun getAllCache(key: AllKey): List<Cache> {
        // Yields one Cache.Multiple per commKey whose list is not empty, so an empty map gives an
        // empty list.
        return _latestStatisticsMap.mapNotNull {
            if (it.value.isNotEmpty()) {
                Cache.Multiple(it.value)
            } else {
                null
            }
        }
    }

    override fun getLatestCache(key: TargetKey): Cache {
        // key.param.target is looked up as a commKey, and a missing list and an empty list both
        // give Cache.None.
        val cache = _latestStatisticsMap[key.param.target] ?: emptyList()
        return if (cache.isEmpty()) {
            Cache.None
        } else {
            Cache.Multiple(cache)
        }
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.RealTime)
            : Pair<Boolean, ChannelEvent.Message> {
        return false to event
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.Addition)
            : Pair<Boolean, ChannelEvent.Message> {
        // Every parsed item goes into the Output, but only PriceStatisticsSporadicStockTick items
        // are cached. Each commKey in the batch has its list overwritten by that batch's group,
        // and commKeys absent from the batch keep their lists.
        val dataList = event.dataCollection.map(configuration.parser::parse)
        val statisticsList = dataList.filterIsInstance<PriceStatisticsSporadicStockTick>()
        statisticsList
            .groupBy {
                it.commKey
            }.onEach {
                _latestStatisticsMap[it.key] = it.value
            }

        return true to ChannelEvent.Message.Output(PriceStatisticsSporadicStockTick::class, dataList)
    }

    // 收到成交計算時, 更新該價位的價格統計
    override fun onReceiveReference(event: ChannelEvent.Message.Base)
            : Pair<Boolean, ChannelEvent.Message> {
        // Any other event type is returned with false and leaves the map unchanged.
        if (event !is SporadicStockCalculation) {
            return false to event
        }

        val currentCommKey: String = event.commKey
        val data: List<PriceStatisticsSporadicStockTick> = _latestStatisticsMap[currentCommKey] ?: emptyList()
        val latestStatistics: MutableList<PriceStatisticsSporadicStockTick> = data.toMutableList()
        // The price level is matched by exact equality between tickPrice and the event's
        // closePrice, and the first match is used.
        val tickPriceCalculation: PriceStatisticsSporadicStockTick? = data.find {
            it.tickPrice == event.closePrice
        }
        // 已有同價位的統計
        if (tickPriceCalculation != null) {
            // 新資料
            if (tickPriceCalculation.serialNumber < event.serialNumber) {
                // 依成交類型累加對應的量
                val updatedStatistics = when (event.transactionType.toInt()) {
                    // Reached only when the event's serialNumber is higher than the stored
                    // level's; an equal or lower one returns false, so a serial is not counted
                    // twice. Example: a level at serial 5 with bidVolume 300 and an event with
                    // serial 7, type 0 and tickVolume 100 gives serial 7 and bidVolume 400. A type
                    // outside 0 to 2 keeps the old entry, which is still removed and re-added.
                    0 -> tickPriceCalculation.copy(
                        serialNumber = event.serialNumber,
                        bidVolume = tickPriceCalculation.bidVolume + event.tickVolume,
                        tickPrice = event.closePrice
                    )
                    1 -> tickPriceCalculation.copy(
                        serialNumber = event.serialNumber,
                        askVolume = tickPriceCalculation.askVolume + event.tickVolume,
                        tickPrice = event.closePrice
                    )
                    2 -> tickPriceCalculation.copy(
                        serialNumber = event.serialNumber,
                        neutralVolume = tickPriceCalculation.neutralVolume + event.tickVolume,
                        tickPrice = event.closePrice
                    )
                    else -> tickPriceCalculation
                }

                // 刪除前面的資料
                latestStatistics.remove(tickPriceCalculation)
                // 重新加入
                latestStatistics.add(updatedStatistics)
            } else {
                // 舊資料
                return false to event
            }
        } else {
            // 沒資料就創新的
            val (bidVolume, askVolume, neutralVolume) = when (event.transactionType.toInt()) {
                // A new level fills only the column for its transactionType, from the event's
                // volume field for that side; the rest, or all three for an unknown type, start at
                // 0.
                0 -> Triple(event.bidVolume, 0L, 0L)
                1 -> Triple(0L, event.askVolume, 0L)
                2 -> Triple(0L, 0L, event.neutralVolume)
                else -> Triple(0L, 0L, 0L)
            }
            latestStatistics.add(
                PriceStatisticsSporadicStockTick(
                    serialNumber = event.serialNumber,
                    commKey = currentCommKey,
                    bidVolume = bidVolume,
                    askVolume = askVolume,
                    neutralVolume = neutralVolume,
                    tickPrice = event.closePrice
                )
            )
        }
        // Descending serialNumber puts the level touched last at the front, and the whole list for
        // this commKey is both stored and output.
        val sortedData = latestStatistics.sortedByDescending {
            it.serialNumber
        }
        _latestStatisticsMap[currentCommKey] = sortedData

        return true to ChannelEvent.Message.Output(PriceStatisticsSporadicStockTick::class, sortedData)
    }

    override fun onDataClear() {
        _latestStatisticsMap.clear()
    }
}
