/*
 * Builds a ChipAnalysisViewModel for Koin, fetching its four use cases from the calling scope by
 * class, with no qualifier and no parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.chipanalysis.ChipAnalysisViewModel
import module.usecase.brokeragerelation.BrokerageRelationUseCase
import module.usecase.brokeragetradestatistic.BrokerageTradeStatisticUseCase
import module.usecase.chipstatistic.ChipStatisticUseCase
import module.usecase.mysterybroker.MysteryBrokerUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChipAnalysisViewModelDefinition : Function2<Scope, DefinitionParameters,
    ChipAnalysisViewModel> {
  /**
   * Parameters passed by the caller are ignored, and each dependency is resolved anew on every
   * call. If any use case has no default binding, Koin throws before the view model exists.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ChipAnalysisViewModel =
      ChipAnalysisViewModel(
		 mysteryBrokerUseCase = scope.get(clazz =
				 MysteryBrokerUseCase::class, qualifier = null,
		  null),
		 chipStatisticUseCase = scope.get(clazz =
				 ChipStatisticUseCase::class, qualifier = null,
		  null),
		 brokerageTradeStatisticUseCase = scope.get(clazz =
					 BrokerageTradeStatisticUseCase::class, qualifier = null,
			  null),
		 brokerageRelationUseCase = scope.get(clazz =
				 BrokerageRelationUseCase::class, qualifier = null,
		  null)
		)
}
