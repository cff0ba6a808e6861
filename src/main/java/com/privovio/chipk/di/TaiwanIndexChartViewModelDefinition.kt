/*
 * Koin recipe that builds TaiwanIndexChartViewModel around a product instant chart use case
 * resolved by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.chart.TaiwanIndexChartViewModel

import org.koin.core.definition.Definition

internal val TaiwanIndexChartViewModelDefinition: Definition<TaiwanIndexChartViewModel> = {
    TaiwanIndexChartViewModel(
        productInstantChartUseCase = get()
    )
}
