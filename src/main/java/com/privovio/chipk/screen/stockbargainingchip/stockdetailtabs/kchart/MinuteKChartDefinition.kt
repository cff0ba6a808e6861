/*
 * A Koin definition that builds a MinuteKChart from six resolved dependencies. Unlike the day,
 * week and month charts, it takes shared preferences and a MinuteKDataSource, and it takes no
 * DateSource or cost sources.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.MinuteKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.MinuteKDataSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantKSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import module.usecase.kchart.minutek.MinuteKDataUseCase
import org.koin.core.definition.Definition

/**
 * The explicit type arguments fix what each lookup resolves to. chipKSharedPreferences is left to
 * inference from the constructor parameter.
 */
internal val MinuteKChartDefinition: Definition<MinuteKChart> = {
    MinuteKChart(
        chipKSharedPreferences = get(),
        minuteKDataUseCase = get<MinuteKDataUseCase>(),
        instantKSource = get<InstantKSource>(),
        maSettingSource = get<MaSettingSource>(),
        minuteKDataSource = get<MinuteKDataSource>(),
        stockSource = get<StockSource>()
    )
}
