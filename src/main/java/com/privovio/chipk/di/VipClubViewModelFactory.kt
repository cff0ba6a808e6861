/*
 * Koin definition function that builds a VipClubViewModel from the User and the
 * SharedPreferencesManager held in the calling scope, ignoring any passed parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.vipclub.VipClubViewModel
import module.SharedPreferencesManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VipClubViewModelFactory : Function2<Scope, DefinitionParameters, VipClubViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): VipClubViewModel {
        val user: User = scope.get()
        val manager: SharedPreferencesManager = scope.get()
        // If either type has no binding, the lookups above throw before this constructor runs.
        return VipClubViewModel(user, manager)
    }
}
