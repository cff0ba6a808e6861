// Stand-in for the maker's backend2 library: the Koin module that provides the user-behaviour upload service.
package com.privovio.backend2.userbehavior.di

import com.privovio.backend2.userbehavior.service.UserBehaviorRemoteDataSource
import org.koin.dsl.module

val userBehaviorServiceModule = module {
    single { UserBehaviorRemoteDataSource() }
}
