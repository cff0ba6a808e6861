/*
 * Creates a FollowViewModel for one user when Koin resolves it; the caller passes the user id as
 * the first parameter.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.follow.FollowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [FollowViewModel]
 */
internal object FollowViewModelDefinition :
    Function2<Scope, DefinitionParameters, FollowViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FollowViewModel {
        val userId = parameters.component1<Long>()

        // oceanWeb comes from the scope, not from the parameters.
        return FollowViewModel(
            userId = userId,
            oceanWeb = scope.get()
        )
    }
}
