package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.edit.EditKLineViewModel

import org.koin.core.definition.Definition
import org.koin.core.parameter.DefinitionParameters

// The first definition parameter carries the MainChartType to edit.
internal val EditKLineViewModelDefinition: Definition<EditKLineViewModel>
    get() = { params: DefinitionParameters ->
        EditKLineViewModel(
            mainChartType = params.component1(),
            chipKSharedPreferences = get(),
            mainChartTypeSource = get(),
            maSettingSource = get(),
            costSettingSource = get()
        )
    }
