/*
 * Builds a RootEditCustomGroupContentViewModel for Koin using only the default CustomGroupUseCase
 * binding from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent.RootEditCustomGroupContentViewModel
import module.usecase.customgroup.CustomGroupUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RootEditCustomGroupContentViewModelDefinition :
  Function2<Scope, DefinitionParameters, RootEditCustomGroupContentViewModel> {
  /**
   * Caller parameters are ignored. The use case is resolved on each call, so whatever lifetime its
   * own binding declares applies.
   */
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): RootEditCustomGroupContentViewModel = RootEditCustomGroupContentViewModel(
    customGroupUseCase = scope.get(clazz = CustomGroupUseCase::class, qualifier =
        null, null)
  )
}
