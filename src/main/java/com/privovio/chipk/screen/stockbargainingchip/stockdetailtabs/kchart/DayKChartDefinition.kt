/*
 * A Koin definition that builds a DayKChart, resolving all seven constructor dependencies from the
 * container.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.DayKChart
import org.koin.core.definition.Definition

/**
 * Each untyped get() is inferred from its parameter's declared type.
 */
internal val DayKChartDefinition: Definition<DayKChart> = {
    DayKChart(
        kDataUseCase = get(),
        costDataUseCase = get(),
        instantKSource = get(),
        maSettingSource = get(),
        costSettingSource = get(),
        dateSource = get(),
        stockSource = get()
    )
}
