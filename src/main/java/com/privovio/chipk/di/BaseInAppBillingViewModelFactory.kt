/*
 * Koin definition function that builds a BaseInAppBillingViewModel around the post whitelist use
 * case resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.purchase.BaseInAppBillingViewModel
import module.usecase.forum.postwhitelist.PostWhitelistUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BaseInAppBillingViewModelFactory :
    Function2<Scope, DefinitionParameters, BaseInAppBillingViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BaseInAppBillingViewModel {
        // Passed parameters are ignored, and this scoped lookup is the only input to the
        // ViewModel.
        val postWhitelistUseCase: PostWhitelistUseCase = scope.get()
        return BaseInAppBillingViewModel(postWhitelistUseCase)
    }
}
