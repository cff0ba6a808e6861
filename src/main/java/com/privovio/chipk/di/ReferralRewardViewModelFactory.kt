/*
 * Koin definition function that builds a ReferralRewardViewModel around the Gson instance
 * registered in the calling scope. Passed parameters are not used.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardViewModel
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReferralRewardViewModelFactory :
    Function2<Scope, DefinitionParameters, ReferralRewardViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReferralRewardViewModel {
        val gson: Gson = scope.get()
        return ReferralRewardViewModel(gson)
    }
}
