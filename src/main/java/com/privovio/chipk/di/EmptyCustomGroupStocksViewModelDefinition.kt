/*
 * Builds an EmptyCustomGroupStocksViewModel for Koin from three use cases in the scope. Unlike the
 * other use cases, the tick use case is looked up under a qualifier.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.customGroup.content.emptystocks.EmptyCustomGroupStocksViewModel
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.popularstocks.PopularStocksUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmptyCustomGroupStocksViewModelDefinition :
  Function2<Scope, DefinitionParameters, EmptyCustomGroupStocksViewModel> {
  /**
   * InstantTickUseCase must be registered under longPollingStockTick, because a default,
   * unqualified binding does not satisfy this lookup. The other two use cases use their default
   * bindings.
   */
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): EmptyCustomGroupStocksViewModel =
    EmptyCustomGroupStocksViewModel(
      popularStocksUseCase = scope.get(clazz =
          PopularStocksUseCase::class,
          qualifier = null,
          null),
      instantTickUseCase = scope.get(clazz =
          InstantTickUseCase::class, qualifier = longPollingStockTick,
          null),
      customGroupUseCase = scope.get(clazz =
          CustomGroupUseCase::class, qualifier = null, null)
    )
}
