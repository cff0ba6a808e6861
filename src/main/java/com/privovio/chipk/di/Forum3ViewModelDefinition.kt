/*
 * Builds a Forum3ViewModel whose ad unit id comes from the first definition parameter as a String.
 * The nine other collaborators are all resolved from the scope by their constructor types.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.forum.v3.list.Forum3ViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object Forum3ViewModelDefinition : (Scope, DefinitionParameters) -> Forum3ViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Forum3ViewModel {
        // Named arguments fix the mapping, so reordering constructor parameters needs no change
        // here.
        return Forum3ViewModel(
            adMobId = parameters.component1<String>(),
            forumListUseCase = scope.get(),
            createArticleUseCase = scope.get(),
            articleOperationUseCase = scope.get(),
            channelOperationUseCase = scope.get(),
            sendUsSuggestionUseCase = scope.get(),
            relatedStockUseCase = scope.get(),
            userModifyRepository = scope.get(),
            adUseCase = scope.get(),
            postAbilityUseCase = scope.get(),
        )
    }
}
