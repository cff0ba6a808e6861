/*
 * Declares, for each live market data class, how it is subscribed, parsed and recovered, and which
 * handler serves it. A class's SubscriptionConfiguration gives its recover type,
 * kClassToKeyPairMap turns that type into a (Recover, DealWith) key, and subscriptionHandlerMap
 * gives the handler for that key. The parsers turn a row of strings into a model by position and
 * back again, so each column list and its parser must keep the same order. kClassToReferencesMap
 * and kClassToNeedKClassesMap link the paged and candle classes to the calculation and liquidation
 * signal classes they depend on.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.Information.DealWith
import com.privovio.additionalinformation.Information.ProviderType
import com.privovio.additionalinformation.Information.Recover
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.IDataParser
import com.privovio.additionalinformation.model.datamanager.IGetTarget
import com.privovio.additionalinformation.model.local.CacheStrategy
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.subscription.SubscriptionHandlerBase
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import com.privovio.additionalinformation.model.remote.Recover as RecoverOf

/**
 * What the library's annotation processor makes of [WebSocketManager]: which handler serves each class.
 * LiquidationSignal (the market reset) is a whole live channel; trade calculations are live per stock,
 * with the day's earlier ones fetched on subscribing; trades, price statistics and average prices are
 * history, paged, and kept up to date from the calculations; candlesticks are fetched whole per stock
 * and extended from the calculations.
 */
class WebSocketManager_Impl : WebSocketManager() {

    /**
     * Built on first access rather than during construction, so the database and the other
     * inherited members are read only then. Every key that kClassToKeyPairMap can produce needs an
     * entry here, or its classes find no handler in this map. All handlers get the same maps and
     * dispatchers, so they see one another's data managers in eventDataManagerMap.
     */
    override val subscriptionHandlerMap: Map<Pair<Recover, DealWith>, SubscriptionHandlerBase> by lazy {
        // Each DAO is fetched once, and the same instance goes to all five handlers.
        val strategyDao = database.strategyDao()
        val additionDao = database.additionDao()
        mapOf(
            (Recover.NON to DealWith.ALL) to SimpleSubscriptionHandler_WebSocketManager_0_Impl(
                webSocketProvider, webImpl, kClassToConfigurationMap, eventDataManagerMap, strategyDao, additionDao,
                dataManagerFactoryMap, jsonParser, operatorDispatcher, ioDispatcher
            ),
            (Recover.TARGET to DealWith.TARGET) to TargetSubscriptionHandler_WebSocketManager_0_Impl(
                webSocketProvider, webImpl, kClassToConfigurationMap, eventDataManagerMap, strategyDao, additionDao,
                dataManagerFactoryMap, jsonParser, operatorDispatcher, ioDispatcher
            ),
            (Recover.HISTORY to DealWith.TARGET) to HistoryCacheHandler_Impl(
                webSocketProvider, webImpl, kClassToConfigurationMap, eventDataManagerMap, strategyDao, additionDao,
                dataManagerFactoryMap, kClassToReferencesMap, referenceConverterMap, providerIdToSubscriberInfoMap,
                operatorDispatcher, ioDispatcher
            ),
            (Recover.MULTIPLE to DealWith.MULTIPLE) to MultipleCacheHandler_Impl(
                webSocketProvider, webImpl, kClassToConfigurationMap, eventDataManagerMap, strategyDao, additionDao,
                dataManagerFactoryMap, kClassToReferencesMap, referenceConverterMap, providerIdToSubscriberInfoMap,
                operatorDispatcher, ioDispatcher
            ),
            (Recover.ALL to DealWith.ALL) to SimpleCacheHandler_Impl(
                webSocketProvider, webImpl, kClassToConfigurationMap, eventDataManagerMap, strategyDao, additionDao,
                dataManagerFactoryMap, jsonParser, operatorDispatcher, ioDispatcher
            )
        )
    }

    /**
     * Starts empty and is handed to every handler; a ConcurrentHashMap lets them add and read data
     * managers from different threads without outside locking.
     */
    override val eventDataManagerMap: MutableMap<KClass<*>, BaseDataManager> = ConcurrentHashMap()

    /**
     * One configuration per class, keyed by kClass through associateBy, so a class listed twice
     * keeps only its last entry. For example, SporadicStockCalculation is real time with
     * Recover.TARGET: CalculationParser reads its rows, CommKeyFinder picks the stock,
     * RESET_SIGNALS clear it, and its channel keys rows by the CommKey column. Only the trade
     * history uses CacheStrategy.OneDay; all the others use CacheStrategy.Non.
     */
    override val kClassToConfigurationMap: Map<KClass<*>, SubscriptionConfiguration> = listOf(
        SubscriptionConfiguration.RealTime(
            LiquidationSignal::class, LIQUIDATION_SIGNAL, 1, Recover.NON, CacheStrategy.Non,
            LiquidationSignal.Parser, LiquidationSignal.TargetFinder, emptyList(),
            Channel(LIQUIDATION_SIGNAL, listOf("MarketType", "FlowGroup"), emptyList())
        ),
        SubscriptionConfiguration.RealTime(
            SporadicStockCalculation::class, SporadicStockCalculation.DATA_TYPE, 1, Recover.TARGET, CacheStrategy.Non,
            CalculationParser, CommKeyFinder, RESET_SIGNALS,
            Channel(SporadicStockCalculation.DATA_TYPE, CALCULATION_COLUMNS, listOf("CommKey"))
        ),
        history(SporadicStockTick::class, SporadicStockTick.DATA_TYPE, CacheStrategy.OneDay, TickParser, TICK_COLUMNS),
        history(
            PriceStatisticsSporadicStockTick::class, PriceStatisticsSporadicStockTick.DATA_TYPE, CacheStrategy.Non,
            StatisticsParser, listOf("SerialNumber", "CommKey", "BidVolume", "AskVolume", "NeutralVolume", "TickPrice")
        ),
        history(
            TickAveragePriceSporadicStockTick::class, TickAveragePriceSporadicStockTick.DATA_TYPE, CacheStrategy.Non,
            IDataParser_TickAveragePriceSporadicStockTick_Impl(), listOf("Time", "SerialNumber", "AveragePrice", "CommKey", "Index")
        ),
        SubscriptionConfiguration.Additional.Normal(
            CandlestickChartSporadicStockCommodity::class, CandlestickChartSporadicStockCommodity.DATA_TYPE, 1,
            Recover.MULTIPLE, CacheStrategy.Non, CandleParser, CommKeyFinder, RESET_SIGNALS,
            RecoverOf.Multiple(CandlestickChartSporadicStockCommodity.DATA_TYPE, CANDLE_COLUMNS, listOf("CommKey"), SporadicStockCalculation::class)
        )
    ).associateBy { it.kClass }

    /**
     * Any recover type other than NON, TARGET or MULTIPLE falls to the HISTORY key. Traced:
     * history() gives SporadicStockTick Recover.HISTORY, which lands on HISTORY to TARGET and so
     * on HistoryCacheHandler_Impl; the candle class's MULTIPLE lands on MultipleCacheHandler_Impl.
     */
    override val kClassToKeyPairMap: Map<KClass<*>, Pair<Recover, DealWith>> =
        kClassToConfigurationMap.mapValues { (_, configuration) ->
            when (configuration.recoverType) {
                Recover.NON -> Recover.NON to DealWith.ALL
                Recover.TARGET -> Recover.TARGET to DealWith.TARGET
                Recover.MULTIPLE -> Recover.MULTIPLE to DealWith.MULTIPLE
                else -> Recover.HISTORY to DealWith.TARGET
            }
        }

    /**
     * The three paged history classes, shared by the two maps below so both name the same set.
     */
    private val historyKClasses = listOf(
        SporadicStockTick::class, PriceStatisticsSporadicStockTick::class, TickAveragePriceSporadicStockTick::class
    )

    /**
     * Each history class and the candle class lists SporadicStockCalculation, its live source, and
     * LiquidationSignal, whose TSE and OTC values make up the RESET_SIGNALS in its configuration.
     */
    override val kClassToReferencesMap: Map<KClass<*>, List<KClass<*>>> =
        (historyKClasses + CandlestickChartSporadicStockCommodity::class)
            .associateWith { listOf(SporadicStockCalculation::class, LiquidationSignal::class) }

    /**
     * The reverse of kClassToReferencesMap: a calculation is needed by the history and candle
     * classes, and a liquidation signal by those and also by SporadicStockCalculation, whose
     * configuration lists RESET_SIGNALS too.
     */
    override val kClassToNeedKClassesMap: Map<KClass<*>, List<KClass<*>>> = mapOf(
        SporadicStockCalculation::class to historyKClasses + CandlestickChartSporadicStockCommodity::class,
        LiquidationSignal::class to listOf(SporadicStockCalculation::class) + historyKClasses + CandlestickChartSporadicStockCommodity::class
    )

    /**
     * columnNames give the order of a row's fields, which the class's parser reads by index;
     * keyNamePath names the column that rows are keyed by and is empty for the liquidation signal.
     */
    private class Channel(
        override val dataType: String,
        override val columnNames: List<String>,
        override val keyNamePath: List<String>
    ) : ISubscribeChannel {
        override val providerType: String = ProviderType.REAL_TIME.value
    }

    /**
     * Every per-stock class of this file is listed; a new per-stock class must be added here, or
     * its messages fall to the else branch.
     */
    private object CommKeyFinder : IGetTarget {
        override fun getTarget(base: ChannelEvent.Message.Base): String = when (base) {
            is SporadicStockCalculation -> base.commKey
            is SporadicStockTick -> base.commKey
            is PriceStatisticsSporadicStockTick -> base.commKey
            is TickAveragePriceSporadicStockTick -> base.commKey
            is CandlestickChartSporadicStockCommodity -> base.commKey
            else -> ""
        }
    }

    private object CalculationParser : IDataParser {
        /**
         * Reads the 15 fields of CALCULATION_COLUMNS by position, so rawData[2], the TickPrice
         * column, becomes closePrice. Fewer than 15 fields throws IndexOutOfBoundsException, and a
         * non-numeric number field throws NumberFormatException.
         */
        override fun parse(rawData: List<String>): ChannelEvent.Message.Base = SporadicStockCalculation(
            rawData[0].toInt(), rawData[1], rawData[2].toDouble(), rawData[3].toLong(), rawData[4].toLong(),
            rawData[5].toDouble(), rawData[6].toDouble(), rawData[7].toLong(), rawData[8].toInt(), rawData[9].toDouble(),
            rawData[10].toDouble(), rawData[11].toDouble(), rawData[12].toLong(), rawData[13].toLong(), rawData[14].toLong()
        )

        /**
         * Writes the fields back in parse's order so that parse can read the list again; a model
         * of any other type throws ClassCastException at the cast.
         */
        override fun toOrigin(model: ChannelEvent.Message.Base): List<String> = with(model as SporadicStockCalculation) {
            listOf(
                serialNumber, commKey, closePrice, tickVolume, totalVolume, priceChangedPercentage, priceChanged,
                dealTimeInMillis, transactionType, dealBidPrice, dealAskPrice, averagePrice, bidVolume, askVolume, neutralVolume
            ).map { it.toString() }
        }
    }

    private object TickParser : IDataParser {
        /**
         * The same positions as the first 11 calculation fields, following TICK_COLUMNS.
         */
        override fun parse(rawData: List<String>): ChannelEvent.Message.Base = SporadicStockTick(
            rawData[0].toInt(), rawData[1], rawData[2].toDouble(), rawData[3].toLong(), rawData[4].toLong(),
            rawData[5].toDouble(), rawData[6].toDouble(), rawData[7].toLong(), rawData[8].toInt(), rawData[9].toDouble(),
            rawData[10].toDouble()
        )

        override fun toOrigin(model: ChannelEvent.Message.Base): List<String> = with(model as SporadicStockTick) {
            listOf(
                serialNumber, commKey, tickPrice, tickVolume, totalVolume, priceChangedPercentage, priceChanged,
                dealTimeInMillis, transactionType, dealBidPrice, dealAskPrice
            ).map { it.toString() }
        }
    }

    private object StatisticsParser : IDataParser {
        /**
         * Follows the statistics column list: serial number, CommKey, three Long volumes, then the
         * Double tick price.
         */
        override fun parse(rawData: List<String>): ChannelEvent.Message.Base = PriceStatisticsSporadicStockTick(
            rawData[0].toInt(), rawData[1], rawData[2].toLong(), rawData[3].toLong(), rawData[4].toLong(), rawData[5].toDouble()
        )

        override fun toOrigin(model: ChannelEvent.Message.Base): List<String> = with(model as PriceStatisticsSporadicStockTick) {
            listOf(serialNumber, commKey, bidVolume, askVolume, neutralVolume, tickPrice).map { it.toString() }
        }
    }

    private object CandleParser : IDataParser {
        /**
         * Follows CANDLE_COLUMNS: index 2 is the Int candle index and index 5 the Long time.
         */
        override fun parse(rawData: List<String>): ChannelEvent.Message.Base = CandlestickChartSporadicStockCommodity(
            rawData[0].toInt(), rawData[1], rawData[2].toInt(), rawData[3].toLong(), rawData[4].toDouble(), rawData[5].toLong()
        )

        override fun toOrigin(model: ChannelEvent.Message.Base): List<String> = with(model as CandlestickChartSporadicStockCommodity) {
            listOf(serialNumber, commKey, index, volume, closePrice, timeInMillis).map { it.toString() }
        }
    }

    private companion object {
        const val LIQUIDATION_SIGNAL = "LiquidationSignal"
        /**
         * Passed as both page-size arguments of every RecoverOf.History that history() builds.
         */
        const val PAGE_SIZE = 50

        /** Odd lots trade on the listed (TSE) and OTC markets; a reset of either clears their data. */
        val RESET_SIGNALS = listOf(
            LiquidationSignal(ChannelEvent.Message.RealTime.CleanSign.MarketType.TSE.type),
            LiquidationSignal(ChannelEvent.Message.RealTime.CleanSign.MarketType.OTC.type)
        )

        /**
         * The field order of a trade row; TickParser's indexes 0 to 10 follow it.
         */
        val TICK_COLUMNS = listOf(
            "SerialNumber", "CommKey", "TickPrice", "TickVolume", "TotalVolume", "PriceChangedPercentage", "PriceChanged",
            "DealTime", "TransactionType", "DealBidPrice", "DealAskPrice"
        )

        /**
         * The 11 trade columns plus four, 15 in all, which is why CalculationParser reads indexes
         * 0 to 14 and a calculation row begins with a trade row's fields.
         */
        val CALCULATION_COLUMNS = TICK_COLUMNS + listOf("AveragePrice", "BidVolume", "AskVolume", "NeutralVolume")

        val CANDLE_COLUMNS = listOf("SerialNumber", "CommKey", "Index", "Volume", "ClosePrice", "Time")

        /**
         * A history class: pages of [PAGE_SIZE] rows, newest first, ordered by serial number; live
         * calculations extend it.
         */
        fun history(kClass: KClass<*>, dataType: String, cacheStrategy: CacheStrategy, parser: IDataParser, columns: List<String>) =
            SubscriptionConfiguration.Additional.History(
                kClass, dataType, 1, Recover.HISTORY, cacheStrategy, parser, CommKeyFinder, RESET_SIGNALS,
                RecoverOf.History(dataType, columns, listOf("CommKey"), dataType, dataType, SporadicStockCalculation::class, PAGE_SIZE, PAGE_SIZE),
                { base -> serialNumberOf(base) },
                { preBase, base -> Math.abs(serialNumberOf(preBase) - serialNumberOf(base)) == 1L }
            )

        /**
         * Widens the Int serial numbers to Long, so history()'s neighbour check subtracts without
         * Int overflow. Traced: serials 41 and 42 give |41 − 42| = 1, so they are neighbours; 40
         * and 42 give 2, so they are not. Any other type gives 0L, so two such messages differ by
         * 0 and are never neighbours.
         */
        fun serialNumberOf(base: ChannelEvent.Message.Base): Long = when (base) {
            is SporadicStockTick -> base.serialNumber.toLong()
            is PriceStatisticsSporadicStockTick -> base.serialNumber.toLong()
            is TickAveragePriceSporadicStockTick -> base.serialNumber
            else -> 0L
        }
    }
}
