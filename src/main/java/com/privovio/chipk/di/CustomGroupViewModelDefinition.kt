/*
 * Creates a CustomGroupViewModel for one custom group. The group id comes from the caller's
 * definition parameters, and five collaborators are resolved from the Koin scope and passed to the
 * constructor by name.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupViewModel
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stockprofile.StockProfileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CustomGroupViewModelDefinition :
    Function2<Scope, DefinitionParameters, CustomGroupViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CustomGroupViewModel {
        // The caller must pass the group id as the first parameter. Its type is taken from the
        // declared String, so a value of another type at that index makes this line fail.
        val groupId: String = parameters[0]
        val preferences = scope.get<ChipKSharedPreferences>()
        // The qualifier picks the tick use case registered under webSocketStockTick2 rather than
        // an unqualified binding of the same type.
        val instantTickUseCase = scope.get<InstantTickUseCase>(
            qualifier = webSocketStockTick2
        )
        val customGroupUseCase = scope.get<CustomGroupUseCase>()
        val stockNameMappingUseCase = scope.get<StockNameMappingUseCase>()
        val stockProfileUseCase = scope.get<StockProfileUseCase>()
        return CustomGroupViewModel(
            customGroupId = groupId,
            chipKSharedPreferences = preferences,
            instantTickUseCase = instantTickUseCase,
            customGroupUseCase = customGroupUseCase,
            stockNameMappingUseCase = stockNameMappingUseCase,
            stockProfileUseCase = stockProfileUseCase
        )
    }
}
