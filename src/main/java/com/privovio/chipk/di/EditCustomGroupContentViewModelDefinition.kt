package com.privovio.chipk.di

import com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent.editcustomgroupcontent.EditCustomGroupContentViewModel
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory for EditCustomGroupContentViewModel. Callers must pass parameters in order: uuid
 * first, then groupName, both as String.
 */
internal object EditCustomGroupContentViewModelDefinition :
  Function2<Scope, DefinitionParameters, EditCustomGroupContentViewModel> {
  /**
   * Positional parameters: swapping them still type-checks because both are String, so the order
   * is the only guard.
   */
  override fun invoke(
    `$this$viewModel`: Scope,
    it: DefinitionParameters
  ): EditCustomGroupContentViewModel = EditCustomGroupContentViewModel(
    uuid = it.component1<String>(),
    groupName = it.component2<String>(),
    customGroupUseCase = `$this$viewModel`.get(clazz =
        CustomGroupUseCase::class, qualifier = null, null),
    stockNameMappingUseCase = `$this$viewModel`.get(clazz =
        StockNameMappingUseCase::class, qualifier = null, null)
  )
}
