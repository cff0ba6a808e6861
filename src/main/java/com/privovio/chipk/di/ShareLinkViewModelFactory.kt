/*
 * Koin definition function that builds a ShareLinkViewModel from the referral times repository and
 * the JsonParser, both looked up by type in the calling scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.referralreward.sharelink.ShareLinkViewModel
import com.privovio.mobilebackend.JsonParser
import module.repository.referraltimes.ReferralTimesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShareLinkViewModelFactory : Function2<Scope, DefinitionParameters, ShareLinkViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShareLinkViewModel {
        val repository: ReferralTimesRepository = scope.get()
        val parser: JsonParser = scope.get()
        // The repository goes first and the parser second, matching the constructor.
        return ShareLinkViewModel(repository, parser)
    }
}
