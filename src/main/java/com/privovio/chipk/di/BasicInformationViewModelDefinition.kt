/*
 * Koin recipe that creates BasicInformationViewModel, resolving its single use case by type when a
 * screen requests it.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.basicinformation.BasicInformationViewModel

import org.koin.core.definition.Definition

internal val BasicInformationViewModelDefinition: Definition<BasicInformationViewModel> = {
    BasicInformationViewModel(basicInformationUseCase = get())
}
