package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import org.koin.core.definition.Definition

/**
 * 從 K 線圖的 scope 取得共用的 StockSource
 */
internal val KChartStockSourceDefinition: Definition<StockSource> = {
    kChartScope.get<StockSource>()
}
