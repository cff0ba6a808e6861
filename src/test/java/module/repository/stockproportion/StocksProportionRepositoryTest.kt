/*
 * Checks that the stock-weight repository turns each stock's market-value share into a weight
 * scaled by the weighted index's last close, and that it keeps the result in its disk cache. Both
 * tables go into StandInServer before the repository is built and is read once. Emptying them
 * afterwards shows that the second read comes from the cache.
 */
package module.repository.stockproportion

import com.google.gson.GsonBuilder
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import java.nio.file.Files
import module.cache.DiskCacheImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.StandInServer

class StocksProportionRepositoryTest {

    @Test
    fun weightsAreScaledByYesterdaysIndexAndKeptUntilTheNextUpdate() {
        StandInServer.clear()
        val tables = StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE)
        tables.add(DtnoTable(13719248, listOf("股票代號", "股票名稱", "市值比重(%)"), listOf(listOf("2330", "台積電", "2.5"), listOf("2317", "鴻海", "-"))))
        tables.add(DtnoTable(14620892, listOf("股票代號", "股票名稱", "收盤價", "日期"), listOf(listOf("TWA00", "加權指數", "17000", "20240131"))))
        val gson = appGson()
        val repository = StocksProportionRepositoryImpl(RealTimeAfterMarketWeb(), gson, DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, gson))

        val weights = repository.getData().blockingGet()
        assertEquals(listOf("2330", "2317"), weights.map { it.stockId })
        // 2.5 % of the close 17000 is 2.5 / 100 × 17000 = 425.
        assertEquals(425.0, weights[0].proportionMultiplyMarketPrice, 1e-9)
        // A share of "-" is expected to come out as NaN; a zero delta still passes, because
        // assertEquals treats NaN as equal to NaN.
        assertEquals(Double.NaN, weights[1].proportionMultiplyMarketPrice, 0.0)

        StandInServer.clear()
        assertEquals(weights, repository.getData().blockingGet())
    }
}

/** The Gson the app builds (di/ModuleKt.kt createGson). */
internal fun appGson() = GsonBuilder().serializeNulls().setLenient().serializeSpecialFloatingPointValues().enableComplexMapKeySerialization().create()
