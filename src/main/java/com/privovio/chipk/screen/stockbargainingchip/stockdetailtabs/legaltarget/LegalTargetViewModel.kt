package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import module.charts.structures.ChartViewModel
import module.usecase.brokeridmap.BrokerIdMapUseCase
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.legaltarget.LegalTargetUseCase

/**
 * The stock page's legal-target tab: its Koin definition builds it. LegalTargetFragment reads its chart's
 * highlight state (ChartViewModel); the fragment and the rest of what it reads stay out of the build.
 */
class LegalTargetViewModel(
    private val kDataUseCase: KDataUseCase,
    private val legalTargetUseCase: LegalTargetUseCase,
    private val brokerIdMapUseCase: BrokerIdMapUseCase
) : ChartViewModel()
