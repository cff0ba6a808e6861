/*
 * Drives WebSocketManager end to end against a LiveMarketServer. Each test builds a manager wired
 * like the app's, subscribes channel classes for stock ids, publishes MarketRow frames and watches
 * the resulting ChannelEvent list. That list is filled from other threads, so every check polls it
 * through eventually instead of reading it once. StandInServer tables hold the listed stocks, the
 * stored history rows and the history queries made, which lets tests count fetches. setUp starts
 * the server and Koin before any manager exists, and tearDown releases the managers before
 * shutting the server down.
 */
package module.repository.websocket2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.additionalinformation.AdditionalInformation
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWebImpl
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.mobilebackend.GsonParser
import com.privovio.mobilebackend.JsonParser
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.HistoryQuery
import standin.LiveMarketServer
import standin.MarketRow
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WebSocketManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = LiveMarketServer()
    private val setting = Setting().apply { accessToken = "member-token" }
    /**
     * Holds every manager createManager builds, so tearDown can release each one even when a test
     * fails midway.
     */
    private val managers = mutableListOf<WebSocketManager>()
    /**
     * Holds each getChannelEvent subscription; tearDown clears it first, so no events are
     * collected while the managers close.
     */
    private val subscriptions = CompositeDisposable()

    @Before
    fun setUp() {
        StandInServer.clear()
        // Only these ids are listed; because 9999 is absent, its subscription fails in
        // refusedSubscriptionIsReportedAndBadFramesAreSkipped.
        StandInServer.table<String>(LiveMarketServer.STOCKS).addAll(listOf("2330", "2317"))
        server.start()
        // the app's JSON writer, as chipkCoreModule provides it to the request params
        startKoin { modules(module { single<JsonParser> { GsonParser(Gson()) } }) }
    }

    @After
    fun tearDown() {
        subscriptions.clear()
        managers.forEach { it.release() }
        managers.firstOrNull()?.closeDataBase()
        server.shutdown()
        stopKoin()
    }

    /**
     * As ModuleKt's createWebSocketManager2 builds it; the socket URL is the stand-in server's.
     */
    private fun createManager(): WebSocketManager {
        // History calls go over Retrofit, with Gson conversion, to the same server that serves the
        // socket.
        val service = Retrofit.Builder().baseUrl(server.baseUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(AdditionalInformationRevisitService::class.java)
        return AdditionalInformation
            .managerBuilder(app, WebSocketManager::class.java, setting)
            .setWebImpl(AdditionalInformationRevisitWebImpl(setting, service))
            .setRequest(server.webSocketUrl)
            .setOkHttpClient(OkHttpClient())
            .addDataManagerFactory(
                SporadicStockTickDataManagerFactory(),
                PriceStatisticsSporadicStockTickDataManagerFactory(),
                CandlestickChartSporadicStockCommodityDataManagerFactory(),
                TickAveragePriceSporadicStockTickDataManagerFactory()
            )
            .addReferenceConverter(SporadicStockTickReferenceConverter())
            .build()
            .also { managers += it }
    }

    /**
     * Maps each channel class and its stock ids to one SporadicStockTickParamImpl per id, so tests
     * can name stocks as plain strings.
     */
    private fun WebSocketManager.collect(vararg requests: Pair<KClass<*>, List<String>>): List<ChannelEvent> =
        collectWith(*requests.map { (kClass, stocks) ->
            kClass to stocks.map { SporadicStockTickParamImpl(it) }.toTypedArray<IHistoryParam>()
        }.toTypedArray())

    private fun WebSocketManager.collectWith(vararg requests: Pair<KClass<*>, Array<IHistoryParam>>): List<ChannelEvent> {
        val events = CopyOnWriteArrayList<ChannelEvent>()
        // The subscription appends from other threads, so the list is copy-on-write and stays
        // readable while it grows; callers poll it with eventually.
        subscriptions.add(getChannelEvent(*requests).subscribe { events += it })
        return events
    }

    /** The trades and the one-minute candlesticks of 2330, as a chart asks for them. */
    private fun WebSocketManager.collectCandles(): List<ChannelEvent> {
        val param = CandlestickChartSporadicStockCommodity.Param("2330", 1)
        // One Param serves both channels, so the trades and the candlesticks are asked for the
        // same stock and interval.
        return collectWith(SporadicStockCalculation::class to arrayOf(param), CandlestickChartSporadicStockCommodity::class to arrayOf(param))
    }

    /**
     * Only the last candlestick Output counts, since the tests expect each one to hold the whole
     * series; the result is null until one arrives, which suits eventually.
     */
    private fun List<ChannelEvent>.latestCandles(): List<CandlestickChartSporadicStockCommodity>? =
        filterIsInstance<ChannelEvent.Message.Output>().lastOrNull { it.kClass == CandlestickChartSporadicStockCommodity::class }
            ?.collection?.filterIsInstance<CandlestickChartSporadicStockCommodity>()

    /**
     * Retries block up to 3000 times, 20 ms apart, so for about a minute plus the time the blocks
     * take, and returns the first non-null value; if none comes, it throws AssertionError.
     */
    private fun <T> eventually(block: () -> T?): T {
        repeat(3000) {
            block()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private inline fun <reified T> List<ChannelEvent>.outputs(): List<T> =
        filterIsInstance<ChannelEvent.Message.Output>().flatMap { it.collection }.filterIsInstance<T>()

    /**
     * count covers the successes of all channels and stocks, old and new together: after a
     * reconnect the test waits for 4 where it had waited for 2.
     */
    private fun List<ChannelEvent>.subscribed(count: Int) = eventually {
        filterIsInstance<ChannelEvent.Subscription.Subscribe.Success>().takeIf { it.size >= count }
    }

    /**
     * Fields are text in a fixed order. The fifth is volume × serial, which gives 20 for serial 2
     * with the default volume 10. The default time adds serial, so every row's time differs.
     */
    private fun calculation(
        stock: String, serial: Int, price: Double = 600.0, type: Int = 0, volume: Long = 10, time: Long = 1_700_000_000_000 + serial,
        average: Double = 600.5
    ) = MarketRow(
        SporadicStockCalculation.DATA_TYPE, stock, serial.toLong(),
        listOf("$serial", stock, "$price", "$volume", "${volume * serial}", "0.5", "3.0", "$time",
            "$type", "599.0", "601.0", "$average", "$volume", "0", "0")
    )

    /**
     * Adds tick rows to the server's ROWS table without publishing them over the socket.
     */
    private fun storedTicks(stock: String, serials: IntRange) = serials.forEach { serial ->
        StandInServer.table<MarketRow>(LiveMarketServer.ROWS).add(
            MarketRow(SporadicStockTick.DATA_TYPE, stock, serial.toLong(),
                listOf("$serial", stock, "600.0", "1", "$serial", "0.5", "3.0", "${1_700_000_000_000 + serial}", "0", "599.0", "601.0"))
        )
    }

    /** Taipei time [hour]:[minute]:[second] on 2 January 2024. */
    private fun taipei(hour: Int, minute: Int, second: Int) = 1_704_124_800_000 + ((hour * 60L + minute) * 60 + second) * 1000

    /** One-minute candlesticks of [stock] from 09:00, one per index. */
    private fun storedCandles(stock: String, indexes: IntRange) = indexes.forEach { index ->
        StandInServer.table<MarketRow>(LiveMarketServer.ROWS).add(
            MarketRow(CandlestickChartSporadicStockCommodity.DATA_TYPE, stock, index.toLong(),
                listOf("${index + 1}", stock, "$index", "10", "600.0", "${taipei(9, index, 0)}"))
        )
    }

    /**
     * Tests compare these counts before and after an action to tell a cache hit from a new fetch.
     */
    private fun historyQueries() = StandInServer.table<HistoryQuery>(LiveMarketServer.QUERIES).filter { it.query == "otherquery" }

    @Test
    fun liveTicksOfTwoStocksArriveForTheirStockInOrder() {
        val events = createManager().collect(SporadicStockCalculation::class to listOf("2330", "2317"))
        events.subscribed(3)

        // Rows of the two stocks are interleaved; only each stock's own order is checked, not the
        // order across stocks.
        listOf(calculation("2330", 1), calculation("2317", 1), calculation("2330", 2), calculation("2317", 2))
            .forEach(server::publish)

        val ticks = eventually { events.outputs<SporadicStockCalculation>().takeIf { it.size == 4 } }
        assertEquals(listOf(1, 2), ticks.filter { it.commKey == "2330" }.map { it.serialNumber })
        assertEquals(listOf(1, 2), ticks.filter { it.commKey == "2317" }.map { it.serialNumber })
    }

    @Test
    fun missingHistoryIsFetchedOnSubscribingAheadOfLiveRows() {
        // These rows are published before any manager exists, so they can reach it only through
        // the history fetched when it subscribes.
        listOf(calculation("2330", 1), calculation("2330", 2)).forEach(server::publish)
        val events = createManager().collect(SporadicStockCalculation::class to listOf("2330"))
        eventually { events.outputs<SporadicStockCalculation>().takeIf { it.size == 2 } }

        // A live row that comes after the history must follow it, giving serials 1, 2, 3 with
        // neither a gap nor a duplicate.
        server.publish(calculation("2330", 3))

        eventually { events.outputs<SporadicStockCalculation>().takeIf { it.size == 3 } }
        assertEquals(listOf(1, 2, 3), events.outputs<SporadicStockCalculation>().map { it.serialNumber })
    }

    @Test
    fun historyIsServedFromTheLocalCacheWithinTheCacheTime() {
        storedTicks("2330", 1..50)
        val first = createManager().collect(SporadicStockCalculation::class to listOf("2330"), SporadicStockTick::class to listOf("2330"))
        eventually { first.outputs<SporadicStockTick>().takeIf { it.size >= 50 } }
        // two subscription confirmations at once may fetch a value twice (HistoryCacheHandler's comment)
        val fetched = historyQueries().size

        val second = createManager().collect(SporadicStockCalculation::class to listOf("2330"), SporadicStockTick::class to listOf("2330"))

        // Ticks come newest first, 50 down to 1, so take(50) compares exactly the cached page.
        assertEquals((50 downTo 1).toList(), eventually { second.outputs<SporadicStockTick>().takeIf { it.size >= 50 }?.take(50) }.map { it.serialNumber })
        // An unchanged query count shows that the second manager read the ticks from the local
        // cache.
        assertEquals(fetched, historyQueries().size)
    }

    @Test
    fun olderHistoryIsPagedWithUpdateChannelEvent() {
        storedTicks("2330", 1..60)
        val manager = createManager()
        val events = manager.collect(SporadicStockCalculation::class to listOf("2330"), SporadicStockTick::class to listOf("2330"))
        val firstPage = eventually { events.outputs<SporadicStockTick>().takeIf { it.size >= 50 }?.take(50) }
        // Of the 60 stored ticks, the first page holds 50, newest first: 60 down to 60 − 50 + 1 =
        // 11.
        assertEquals(11, firstPage.last().serialNumber)

        // Asks for the page older than serial 11, which leaves the 10 ticks 10 down to 1.
        manager.updateChannelEvent(SporadicStockTick::class to arrayOf(SporadicStockTickUpdateParamImpl(firstPage.last())))

        val older = eventually { events.outputs<SporadicStockTick>().filter { it.serialNumber <= 10 }.takeIf { it.size == 10 } }
        assertEquals((10 downTo 1).toList(), older.map { it.serialNumber })
    }

    @Test
    fun droppedConnectionResumesAndReleaseClosesTheSocket() {
        val manager = createManager()
        val events = manager.collect(SporadicStockCalculation::class to listOf("2330"))
        events.subscribed(2)

        server.dropConnections()
        // The manager resubscribes by itself after the drop; reaching 4 shows that the new
        // connection's successes joined the earlier 2.
        events.subscribed(4)
        server.publish(calculation("2330", 1))
        eventually { events.outputs<SporadicStockCalculation>().takeIf { it.size == 1 } }

        manager.release()
        // The socket must be closed on the server side before the next publish, or that row could
        // still arrive.
        eventually { server.openSockets.takeIf { it == 0 } }
        server.publish(calculation("2330", 2))
        // With no event to wait for, a fixed pause gives a late row time to show up before
        // checking that only the first row arrived.
        Thread.sleep(300)
        assertEquals(1, events.outputs<SporadicStockCalculation>().size)
    }

    @Test
    fun priceStatisticsAreComputedFromTheTradesReceived() {
        val events = createManager().collect(SporadicStockCalculation::class to listOf("2330"), PriceStatisticsSporadicStockTick::class to listOf("2330"))
        // Waits for the price-statistics history query, so the trades below are published after
        // it.
        eventually { historyQueries().firstOrNull { it.dataType == PriceStatisticsSporadicStockTick.DATA_TYPE } }

        server.publish(calculation("2330", 1, price = 600.0, type = 0, volume = 10))
        server.publish(calculation("2330", 2, price = 600.0, type = 1, volume = 5))
        server.publish(calculation("2330", 3, price = 601.0, type = 2, volume = 7))

        val latest = eventually {
            events.filterIsInstance<ChannelEvent.Message.Output>().lastOrNull { it.kClass == PriceStatisticsSporadicStockTick::class }
                ?.collection?.filterIsInstance<PriceStatisticsSporadicStockTick>()?.takeIf { it.firstOrNull()?.serialNumber == 3 }
        }
        // At 600, the type-0 volume 10 and the type-1 volume 5 share one entry, which carries its
        // latest serial, 2. The type-2 trade at 601 adds to neither field, which gives 0, 0, 0.
        // The higher price comes first.
        assertEquals(
            listOf(PriceStatisticsSporadicStockTick(3, "2330", 0, 0, 0, 601.0), PriceStatisticsSporadicStockTick(2, "2330", 10, 5, 0, 600.0)),
            latest
        )
    }

    @Test
    fun tickAveragePriceKeepsTheLatestCalculationOfEachMinute() {
        val events = createManager().collect(SporadicStockCalculation::class to listOf("2330"), TickAveragePriceSporadicStockTick::class to listOf("2330"))
        eventually { historyQueries().firstOrNull { it.dataType == TickAveragePriceSporadicStockTick.DATA_TYPE } }

        server.publish(calculation("2330", 1, average = 600.0, time = taipei(9, 1, 10)))
        server.publish(calculation("2330", 2, average = 601.0, time = taipei(9, 1, 50)))
        server.publish(calculation("2330", 3, average = 602.0, time = taipei(9, 2, 5)))

        val latest = eventually {
            events.filterIsInstance<ChannelEvent.Message.Output>().lastOrNull { it.kClass == TickAveragePriceSporadicStockTick::class }
                ?.collection?.filterIsInstance<TickAveragePriceSporadicStockTick>()?.takeIf { it.lastOrNull()?.serialNumber == 3L }
        }
        // Index 1 is 09:01 and keeps 601.0 from its later calculation at 09:01:50, dropping 600.0
        // from 09:01:10; index 2 is 09:02, with 602.0.
        assertEquals(listOf(1 to 601.0, 2 to 602.0), latest.map { it.index to it.averagePrice })
    }

    @Test
    fun refusedSubscriptionIsReportedAndBadFramesAreSkipped() {
        // 9999 is not in the STOCKS table, so its subscription is expected to fail while the one
        // for 2330 succeeds.
        val events = createManager().collect(SporadicStockCalculation::class to listOf("9999", "2330"))
        eventually { events.filterIsInstance<ChannelEvent.Subscription.Subscribe.Failed>().singleOrNull { it.value == "9999" } }
        events.subscribed(2)

        // An unreadable frame is expected to produce one Error for the Subscription class without
        // stopping the row published after it.
        server.send("not a frame")
        server.publish(calculation("2330", 1))

        eventually { events.outputs<SporadicStockCalculation>().singleOrNull() }
        eventually { events.singleOrNull { it is ChannelEvent.Error && it.kClass == ChannelEvent.Subscription::class } }
    }

    @Test
    fun candlesticksAreOnePerMinuteFromTheTradesAfterTheirHistory() {
        // Candles 0 and 1, at 09:00 and 09:01, exist only as history.
        storedCandles("2330", 0..1)
        val events = createManager().collectCandles()
        assertEquals(listOf(0, 1), eventually { events.latestCandles() }.map { it.index })

        // 09:01:40 falls in candle 1's minute and opens no new candle. 09:03:05 opens candle 3,
        // and minute 2, which has no trade, gets no candle.
        server.publish(calculation("2330", 3, price = 602.0, time = taipei(9, 1, 40)))
        server.publish(calculation("2330", 4, price = 603.0, time = taipei(9, 3, 5)))

        val candles = eventually { events.latestCandles()?.takeIf { it.size == 3 } }
        assertEquals(listOf(0, 1, 3), candles.map { it.index })
        // The new candle takes serial 4, volume 10, price 603.0 and the time of the trade that
        // opened it.
        assertEquals(CandlestickChartSporadicStockCommodity(4, "2330", 3, 10, 603.0, taipei(9, 3, 5)), candles.last())
    }

    @Test
    fun marketResetClearsTheLatestTicksAndRefetchesTheHistory() {
        storedCandles("2330", 0..1)
        val events = createManager().collectCandles()
        eventually { events.latestCandles() }
        server.publish(calculation("2330", 5))
        eventually { events.outputs<SporadicStockCalculation>().singleOrNull() }
        // Candle 2 is stored only after the first fetch, so it can show up only through a refetch.
        storedCandles("2330", 2..2)

        // The test expects this row to reset the market: one CleanData per channel, then a fresh
        // history fetch.
        server.publish(MarketRow("LiquidationSignal", "", 1, listOf("2")))
        val clean = eventually { events.filterIsInstance<ChannelEvent.Message.RealTime.CleanData>().takeIf { it.size == 2 } }
        val refetched = eventually {
            val reset = events.indexOfFirst { it is ChannelEvent.Message.RealTime.CleanData && CandlestickChartSporadicStockCommodity::class in it.dealResult }
            // a second fetch of the first history (two confirmations at once) may land after the reset
            events.drop(reset + 1).latestCandles()?.takeIf { it.size == 3 }
        }
        server.publish(calculation("2330", 1))

        // Each CleanData is expected to name one channel with true; comparing sets ignores which
        // one came first.
        assertEquals(
            setOf(mapOf(SporadicStockCalculation::class to true), mapOf(CandlestickChartSporadicStockCommodity::class to true)),
            clean.map { it.dealResult }.toSet()
        )
        assertEquals(listOf(0, 1, 2), refetched.map { it.index })
        eventually { events.outputs<SporadicStockCalculation>().takeIf { it.size == 2 } }
    }
}
