/*
 * Koin definition function that constructs a new ReferralRewardSharedViewModel whenever it is
 * invoked, reading nothing from the scope or the passed parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReferralRewardSharedViewModelFactory :
    Function2<Scope, DefinitionParameters, ReferralRewardSharedViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ReferralRewardSharedViewModel {
        return ReferralRewardSharedViewModel()
    }
}
