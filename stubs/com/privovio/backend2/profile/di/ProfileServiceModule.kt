// Stand-in for the maker's backend2 library: the profile service's Koin module, which the app starts; it defines what the app asks of it.
package com.privovio.backend2.profile.di

import com.privovio.backend2.profile.service.ProfileWeb
import org.koin.dsl.module

val profileServiceModule = module {
    single { ProfileWeb() }
}
