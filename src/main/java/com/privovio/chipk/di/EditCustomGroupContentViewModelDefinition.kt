/*
 * Builds an EditCustomGroupContentViewModel for Koin from two caller-supplied strings plus two use
 * cases resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent.editcustomgroupcontent.EditCustomGroupContentViewModel
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditCustomGroupContentViewModelDefinition :
  Function2<Scope, DefinitionParameters, EditCustomGroupContentViewModel> {
  /**
   * Parameters are read by position, the first as uuid and the second as group name, and both must
   * be String. Swapped values pass silently, while too few values or a wrong type fail.
   */
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): EditCustomGroupContentViewModel = EditCustomGroupContentViewModel(
    uuid = parameters.component1<String>(),
    groupName = parameters.component2<String>(),
    customGroupUseCase = scope.get(clazz =
        CustomGroupUseCase::class, qualifier = null, null),
    stockNameMappingUseCase = scope.get(clazz =
        StockNameMappingUseCase::class, qualifier = null, null)
  )
}
