/*
 * Checks that the main-force use case keeps only the poured stocks found in the stock list and
 * tags each with the list's kind. Figures that do not parse come out as NaN or 0. A second test
 * checks that the stock list is still served from disk once the server is emptied.
 */
package module.usecase.mainforcepoured

import module.repository.stockproportion.appGson
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import java.io.File
import java.nio.file.Files
import module.cache.DiskCacheImpl
import module.repository.dtnostocks.AllStockListRepositoryImpl
import module.repository.mainforcepoured.MainForcePouredRepositoryImpl
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import module.usecase.stocknamemap.StockProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.StandInServer

class MainForcePouredUseCaseTest {
    private val web = RealTimeAfterMarketWeb()
    private val gson = appGson()
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty cache directory.
     */
    private val cacheDirectory: File = Files.createTempDirectory("cache").toFile()
    private val stockNames = StockNameMappingUseCaseImpl(AllStockListRepositoryImpl(web, gson, DiskCacheImpl.create(cacheDirectory, 270, gson)))
    private val useCase = MainForcePouredUseCaseImpl(MainForcePouredRepositoryImpl(web, gson), stockNames)

    private fun table(cmdCode: Long, title: List<String>, vararg rows: List<String>) =
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(cmdCode, title, rows.toList()))

    @Before
    fun setUp() {
        StandInServer.clear()
        // Kinds 1 and 5 are expected to map to STOCK and ETF; the row with an empty id should be
        // dropped.
        table(12192262, listOf("股票代號", "股票名稱", "股票性質"),
            listOf("2330", "台積電", "1"), listOf("0050", "元大台灣50", "5"), listOf("", "無代號", "1"))
    }

    @Test
    fun pouredStocksAreTheListedOnesWithTheirKindAndFigures() {
        table(5781927, listOf("股票代號", "股票名稱", "收盤價", "買賣超"),
            listOf("2330", "台積電", "600.5", "1234"), listOf("9999", "未上市", "10", "5"), listOf("0050", "元大台灣50", "--", "n/a"))

        val poured = useCase.getData().blockingGet()

        // 9999 is not in the stock list, so it is left out.
        assertEquals(listOf("2330", "0050"), poured.map { it.stockId })
        assertEquals(StockProperty.STOCK to StockProperty.ETF, poured[0].stockProperty to poured[1].stockProperty)
        assertEquals(1234 to 600.5f, poured[0].boughtSoldOver to poured[0].stockPrice)
        // "n/a" is expected to come out as 0 and "--" as NaN.
        assertEquals(0, poured[1].boughtSoldOver)
        assertTrue(poured[1].stockPrice.isNaN())
    }

    @Test
    fun stockListIsKeptOnDiskForADay() {
        // The result is sorted by id with the empty-id row gone; this call also fills the disk
        // cache.
        assertEquals(listOf("0050", "2330"), stockNames.getAllStocks().blockingGet().map { it.id })
        StandInServer.clear()

        // With the tables empty, the name can come only from the list cached above; an unknown id
        // gets the default.
        assertEquals("台積電", stockNames.mapOrDefault("2330", "?").blockingGet().name)
        assertEquals("?", stockNames.mapOrDefault("2454", "?").blockingGet().name)
    }
}
