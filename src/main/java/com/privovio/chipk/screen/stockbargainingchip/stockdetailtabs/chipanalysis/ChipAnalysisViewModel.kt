package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.chipanalysis

import androidx.lifecycle.ViewModel
import module.usecase.brokeragerelation.BrokerageRelationUseCase
import module.usecase.brokeragetradestatistic.BrokerageTradeStatisticUseCase
import module.usecase.chipstatistic.ChipStatisticUseCase
import module.usecase.mysterybroker.MysteryBrokerUseCase

/** The stock page's chip-analysis tab; its screen is not in this tree, so only its Koin definition builds it. */
class ChipAnalysisViewModel(
    private val mysteryBrokerUseCase: MysteryBrokerUseCase,
    private val chipStatisticUseCase: ChipStatisticUseCase,
    private val brokerageTradeStatisticUseCase: BrokerageTradeStatisticUseCase,
    private val brokerageRelationUseCase: BrokerageRelationUseCase
) : ViewModel()
