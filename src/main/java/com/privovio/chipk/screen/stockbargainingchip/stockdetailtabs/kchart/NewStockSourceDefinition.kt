/*
 * Creates a new StockSource each time it runs, instead of reusing the one in kChartScope.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import org.koin.core.definition.Definition

internal val NewStockSourceDefinition: Definition<StockSource> = {
    StockSource()
}
