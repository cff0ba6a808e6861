package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.chipanalysis.ChipAnalysisViewModel
import module.usecase.brokeragerelation.BrokerageRelationUseCase
import module.usecase.brokeragetradestatistic.BrokerageTradeStatisticUseCase
import module.usecase.chipstatistic.ChipStatisticUseCase
import module.usecase.mysterybroker.MysteryBrokerUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory for ChipAnalysisViewModel, resolving four unqualified use cases from the scope on
 * each call. Definition parameters are ignored, and a missing binding for any one fails the whole
 * creation.
 */
internal object ChipAnalysisViewModelDefinition : Function2<Scope, DefinitionParameters,
    ChipAnalysisViewModel> {
  override fun invoke(`$this$viewModel`: Scope, it: DefinitionParameters): ChipAnalysisViewModel =
      ChipAnalysisViewModel(
		 mysteryBrokerUseCase = `$this$viewModel`.get(clazz =
				 MysteryBrokerUseCase::class, qualifier = null,
		  null),
		 chipStatisticUseCase = `$this$viewModel`.get(clazz =
				 ChipStatisticUseCase::class, qualifier = null,
		  null),
		 brokerageTradeStatisticUseCase = `$this$viewModel`.get(clazz =
					 BrokerageTradeStatisticUseCase::class, qualifier = null,
			  null),
		 brokerageRelationUseCase = `$this$viewModel`.get(clazz =
				 BrokerageRelationUseCase::class, qualifier = null,
		  null)
		)
}
