/*
 * Koin definition function that builds a ReceiveRewardViewModel from a string supplied by the
 * caller, plus the shared preferences manager and the receive referral reward repository found in
 * the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.referralreward.receivereward.ReceiveRewardViewModel
import module.SharedPreferencesManager
import module.repository.receivereferralreward.ReceiveReferralRewardRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReceiveRewardViewModelFactory : Function2<Scope, DefinitionParameters, ReceiveRewardViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReceiveRewardViewModel {
        // Destructuring takes the first passed parameter as a String, so the injection site must
        // provide it in that position.
        val (value: String) = parameters
        val manager: SharedPreferencesManager = scope.get()
        val repository: ReceiveReferralRewardRepository = scope.get()
        return ReceiveRewardViewModel(value, manager, repository)
    }
}
