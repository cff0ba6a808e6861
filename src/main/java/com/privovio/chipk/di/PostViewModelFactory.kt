/*
 * Builds a PostViewModel for Koin from one PostParameter supplied by the caller and five
 * dependencies resolved from the scope by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.forum.v3.post.PostParameter
import com.privovio.chipk.screen.forum.v3.post.PostViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostViewModelFactory :
    (Scope, DefinitionParameters) -> PostViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PostViewModel {
        // The first definition parameter must be a PostParameter. If it is absent or of another
        // type, destructuring throws before any dependency is resolved.
        val (parameter: PostParameter) = parameters
        return PostViewModel(
            app = scope.get(),
            parameter = parameter,
            mobileService = scope.get(),
            downloadService = scope.get(),
            user = scope.get(),
            cauc = scope.get()
        )
    }
}
