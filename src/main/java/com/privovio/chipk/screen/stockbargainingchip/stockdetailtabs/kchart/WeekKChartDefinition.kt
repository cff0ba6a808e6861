/*
 * A Koin definition that builds a WeekKChart. It uses the same dependencies as the day chart,
 * including the cost data and cost setting sources, but takes no InstantKSource.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.WeekKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import module.usecase.kchart.cost.CostDataUseCase
import module.usecase.kchart.maink.KDataUseCase
import org.koin.core.definition.Definition

/**
 * Each get names its type explicitly. A missing binding for any of the six types makes Koin fail
 * when this definition runs.
 */
internal val WeekKChartDefinition: Definition<WeekKChart> = {
    WeekKChart(
        kDataUseCase = get<KDataUseCase>(),
        costDataUseCase = get<CostDataUseCase>(),
        maSettingSource = get<MaSettingSource>(),
        costSettingSource = get<CostSettingSource>(),
        dateSource = get<DateSource>(),
        stockSource = get<StockSource>()
    )
}
