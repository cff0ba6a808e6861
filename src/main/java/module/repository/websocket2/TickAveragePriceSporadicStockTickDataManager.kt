/*
 * Keeps the latest list of intraday average-price points for each product commKey and turns
 * incoming events into output messages. History additions are parsed and replace each product's
 * list. Each SporadicStockCalculation reference event adds or overwrites the point for its minute.
 * Both real-time event kinds are not passed on. Stored lists hold at most one point per minute
 * index, sorted by serialNumber. Cache reads use the same map, and onDataClear empties it.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.chipk.extension.getNstCalendar
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

class TickAveragePriceSporadicStockTickDataManager(
    private val configuration: SubscriptionConfiguration
) : MultipleDataManager() {

    /**
     * 每檔逐筆成交股票，在這個時刻下的最新的當日均價統計，因此會使用 map 作為儲存
     *
     * key: product, value: 當日均價統計
     */
    private val latestStatisticsMap: ConcurrentHashMap<String, List<TickAveragePriceSporadicStockTick>> by lazy {
        ConcurrentHashMap()
    }

    override fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> {
        return false to event
    }

    /**
     * Yields one Cache.Multiple per product with a non-empty list and skips empty ones, so an
     * empty map gives an empty result.
     */
    override fun getAllCache(key: AllKey): List<Cache> {
        return latestStatisticsMap
            .mapNotNull { (_, statistics) ->
                if (statistics.isEmpty()) null
                else Cache.Multiple(statistics)
            }
    }

    /**
     * A target with no stored list gives Cache.None.
     */
    override fun getLatestCache(key: TargetKey): Cache {
        return latestStatisticsMap[key.param.target]
            ?.let { Cache.Multiple(it) } ?: Cache.None
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message> {
        return false to event
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.Addition): Pair<Boolean, ChannelEvent.Message> {
        /**
         * 儲存至 latestStatisticsMap 中，並回傳解析後的資料
         *
         * 同一時刻只保留一筆
         */
        val jsonDataList = event.dataCollection

        val parsedList = jsonDataList.map {
            configuration.parser.parse(it)
        }

        // Sorting before distinctBy keeps the lowest serial number at each minute index, because
        // distinctBy keeps the first occurrence. For example, serials 5 and 7 at index 30 leave
        // only serial 5.
        val statisticsList = parsedList
            .filterIsInstance<TickAveragePriceSporadicStockTick>()
            .sortedBy { it.serialNumber }

        // Products present in this batch have their lists replaced rather than merged. Products
        // absent from it keep their previous lists.
        statisticsList
            .groupBy {
                it.commKey
            }.forEach { (product, statistics) ->
                latestStatisticsMap[product] = statistics.distinctBy { it.index }
            }

        // The output carries every parsed item, not just the filtered and de-duplicated points
        // that were stored.
        val data = parsedList

        return true to ChannelEvent.Message.Output(
            kClass = TickAveragePriceSporadicStockTick::class,
            collection = data
        )
    }

    override fun onReceiveReference(event: ChannelEvent.Message.Base): Pair<Boolean, ChannelEvent.Message> {
        if (event !is SporadicStockCalculation) {
            // 不是需要的 event, 不傳遞給使用者
            return false to event
        }
        /**
         * 根據收到的試算結果，計算當下時刻的當日均價統計
         */
        val commKey = event.commKey
        // Counts minutes from 09:00 in the calendar returned by getNstCalendar. For example, a
        // deal at 10:15 gives 60 × 1 + 15 = 75.
        val tickIndex = getNstCalendar(event.dealTimeInMillis).run {
            val h = get(Calendar.HOUR_OF_DAY) - 9
            val m = get(Calendar.MINUTE)
            (60 * h) + m
        }
        val committedStatisticsList = latestStatisticsMap[commKey] ?: emptyList()
        val tentativeStatisticsList = committedStatisticsList.toMutableList().apply {
            // 插入至最前面，相同時刻時以新的一筆為準
            val newTickStatistics = TickAveragePriceSporadicStockTick(
                serialNumber = event.serialNumber.toLong(),
                commKey = commKey,
                index = tickIndex,
                averagePrice = event.averagePrice,
                timeInMillis = event.dealTimeInMillis
            )
            // Placing the new point first lets it win in distinctBy. For example, stored [serial
            // 10, index 75] plus new [serial 12, index 75] keeps serial 12, and the later sort
            // restores serialNumber order.
            add(0, newTickStatistics)
        }.distinctBy {
            // 相同時刻只會留下一筆
            it.index
        }.sortedBy { it.serialNumber }

        // 存入最新的統計內容
        latestStatisticsMap[commKey] = tentativeStatisticsList

        // Emits the product's whole updated list, not only the new point.
        return true to ChannelEvent.Message.Output(
            kClass = TickAveragePriceSporadicStockTick::class,
            collection = tentativeStatisticsList
        )
    }

    override fun onDataClear() {
        latestStatisticsMap.clear()
    }
}
