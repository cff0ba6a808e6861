/*
 * Builds a LegalTargetViewModel for Koin by resolving KDataUseCase, LegalTargetUseCase and
 * BrokerIdMapUseCase from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.LegalTargetViewModel
import module.usecase.brokeridmap.BrokerIdMapUseCase
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.legaltarget.LegalTargetUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegalTargetViewModelDefinition : Function2<Scope, DefinitionParameters,
    LegalTargetViewModel> {
  /**
   * Each use case is fetched by class with no qualifier and no parameters, so only default
   * bindings match. Caller parameters are ignored, and a missing binding throws.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LegalTargetViewModel =
      LegalTargetViewModel(
    kDataUseCase = scope.get(clazz = KDataUseCase::class, qualifier = null, null),
    legalTargetUseCase = scope.get(clazz = LegalTargetUseCase::class,
        qualifier = null,
        null),
    brokerIdMapUseCase = scope.get(clazz = BrokerIdMapUseCase::class,
        qualifier = null, null)
  )
}
