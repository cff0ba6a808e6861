package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.mainforce

import androidx.lifecycle.ViewModel
import module.usecase.mainforcevolume.MainForceVolumeUseCase

/** The stock detail's main-force tab: only its Koin factory builds it; its screen is not in this tree. */
class MainForceViewModel(private val mainForceVolumeUseCase: MainForceVolumeUseCase) : ViewModel()
