/*
 * Koin definition for InventorySyncViewModel, resolving the rating and suggestion use cases from
 * the scope by their constructor types.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InventorySyncViewModelDefinition: ((Scope, DefinitionParameters) -> InventorySyncViewModel) {
    override fun invoke(scope: Scope, params: DefinitionParameters): InventorySyncViewModel {
        // Named arguments fix which resolved value fills each parameter.
        return InventorySyncViewModel(
            appRatingUseCase = scope.get(),
            sendUsSuggestionUseCase = scope.get()
        )
    }
}
