/*
 * A Koin definition that builds a MonthKChart from four dependencies. It needs no cost or
 * instant-K sources, unlike the day chart.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.MonthKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import module.usecase.kchart.maink.KDataUseCase
import org.koin.core.definition.Definition

/**
 * The StockSource returned by get is whichever definition the enclosing scope binds, for example a
 * fresh one or the one shared in kChartScope.
 */
internal val MonthKChartDefinition: Definition<MonthKChart> = {
    MonthKChart(
        kDataUseCase = get<KDataUseCase>(),
        maSettingSource = get<MaSettingSource>(),
        dateSource = get<DateSource>(),
        stockSource = get<StockSource>()
    )
}
