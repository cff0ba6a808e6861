/*
 * Builds an EditCustomGroupViewModel for Koin using only the default CustomGroupUseCase binding
 * from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.rooteditcustomgroup.editcustomgroup.EditCustomGroupViewModel
import module.usecase.customgroup.CustomGroupUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditCustomGroupViewModelDefinition : Function2<Scope, DefinitionParameters,
    EditCustomGroupViewModel> {
  /**
   * Caller parameters are unused, so the view model can be requested without any.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): EditCustomGroupViewModel =
      EditCustomGroupViewModel(
    customGroupUseCase = scope.get(clazz = CustomGroupUseCase::class,
        qualifier = null,
        null)
  )
}
