/*
 * Creates a CustomGroupPagerViewModel when Koin resolves it; it reads no parameters, and both use
 * cases come from the scope, matched by the types the constructor declares.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupPagerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [CustomGroupPagerViewModel]
 */
internal object CustomGroupPagerViewModelDefinition :
    Function2<Scope, DefinitionParameters, CustomGroupPagerViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CustomGroupPagerViewModel {
        return CustomGroupPagerViewModel(
            marketClosureUseCase = scope.get(),
            customGroupUseCase = scope.get()
        )
    }
}
