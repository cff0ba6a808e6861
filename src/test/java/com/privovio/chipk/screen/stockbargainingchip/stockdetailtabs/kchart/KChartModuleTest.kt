/*
 * Checks that kChartModule's Koin graph hands out a single StockSource, so a stock refreshed
 * through one lookup reaches a subscriber made from another lookup. stopKoin after each test lets
 * the next startKoin begin anew.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import module.usecase.stocknamemap.StockNameData
import module.usecase.stocknamemap.StockProperty
import org.junit.After
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class KChartModuleTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theKChartPartsShareTheStockOfTheKChartScope() {
        val koin = startKoin { modules(kChartModule) }.koin
        // e.g. the K chart's shared ViewModel sets the stock and a chart reads it
        val ids = koin.get<StockSource>().getStockId().test()
        // The id stream was subscribed before this refresh, so the assertion needs the source to
        // push later stocks to subscribers it already has.
        koin.get<StockSource>().refreshStock(StockNameData("2330", "台積電", StockProperty.STOCK))
        ids.assertValue("2330")
    }
}
