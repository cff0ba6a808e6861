/*
 * Tells Koin how to build SplitPriceVolumeViewModel, resolving all six arguments from the
 * container by declared type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.SplitPriceVolumeViewModel

import org.koin.core.definition.Definition

/**
 * Takes no definition parameters; a missing binding makes Koin throw on resolution.
 */
internal val SplitPriceVolumeViewModelDefinition: Definition<SplitPriceVolumeViewModel>
    get() = {
        SplitPriceVolumeViewModel(
            chipKSharedPreferences = get(),
            kDataUseCase = get(),
            splitPriceVolumeUseCase = get(),
            stockSource = get(),
            authTypeSource = get(),
            maSettingSource = get()
        )
    }
