/*
 * Supplies Koin with a factory for BaseOtherViewModel. It resolves each dependency from the scope
 * by its constructor parameter type and ignores the definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.BaseOtherViewModel
import module.chipk.memorycache.AuthStatusCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BaseOtherViewModelDefinition : ((Scope, DefinitionParameters) -> BaseOtherViewModel) {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BaseOtherViewModel {
        return BaseOtherViewModel(
            authStatusCache = AuthStatusCache.getInstance(),
            userProfileUseCase = scope.get(),
            userBonusUseCase = scope.get(),
            sendUsSuggestionUseCase = scope.get(),
            serviceAdapter = scope.get(),
            logoutUseCase = scope.get()
        )
    }

}
