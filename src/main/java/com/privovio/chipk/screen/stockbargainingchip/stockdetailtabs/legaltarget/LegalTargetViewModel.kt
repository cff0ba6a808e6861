package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import androidx.lifecycle.ViewModel
import module.usecase.brokeridmap.BrokerIdMapUseCase
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.legaltarget.LegalTargetUseCase

/** The stock page's legal-target tab (LegalTargetFragment stays out); its screen is not in this tree, so only its Koin definition builds it. */
class LegalTargetViewModel(
    private val kDataUseCase: KDataUseCase,
    private val legalTargetUseCase: LegalTargetUseCase,
    private val brokerIdMapUseCase: BrokerIdMapUseCase
) : ViewModel()
