/*
 * Koin definition function that builds a LoginRewardViewModel from the member login reward use
 * case and the notification settings repository, both resolved by type from the calling scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.loginreward.main.LoginRewardViewModel
import module.repository.notifacationbranch.NotificationSettingsRepository
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginRewardViewModelFactory : Function2<Scope, DefinitionParameters, LoginRewardViewModel> {
    override fun invoke(scope: Scope, it: DefinitionParameters): LoginRewardViewModel {
        val memberLoginRewardUseCase: MemberLoginRewardUseCase = scope.get()
        // Passed parameters are not read, so callers need to supply none.
        val repository: NotificationSettingsRepository = scope.get()
        return LoginRewardViewModel(memberLoginRewardUseCase, repository)
    }
}
