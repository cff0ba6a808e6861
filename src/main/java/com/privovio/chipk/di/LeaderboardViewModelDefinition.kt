/*
 * Koin definition for LeaderboardViewModel that resolves the leaderboard use case and passes it as
 * the only constructor argument.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.leaderboard.LeaderboardViewModel
import module.usecase.stockleaderboard.LeaderboardUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LeaderboardViewModelDefinition:((Scope, DefinitionParameters)-> LeaderboardViewModel){
    override fun invoke(scope: Scope, params: DefinitionParameters): LeaderboardViewModel {
        // The type is given explicitly because luc has no declared type.
        val luc = scope.get<LeaderboardUseCase>()
        return LeaderboardViewModel(luc)
    }
}
