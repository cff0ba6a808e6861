/*
 * Koin definition function that builds an AwardRecordViewModel from the member login reward use
 * case found in the calling scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordViewModel
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AwardRecordViewModelFactory : Function2<Scope, DefinitionParameters, AwardRecordViewModel> {
    override fun invoke(scope: Scope, it: DefinitionParameters): AwardRecordViewModel {
        // The use case is looked up by type, so Koin fails here if no definition is registered for
        // it.
        val memberLoginRewardUseCase: MemberLoginRewardUseCase = scope.get()
        return AwardRecordViewModel(memberLoginRewardUseCase)
    }
}
