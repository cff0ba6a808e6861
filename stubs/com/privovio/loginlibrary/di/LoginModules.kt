// Stand-in for the maker's login library: the Koin modules the app starts; the app gets nothing from them, so they define nothing.
package com.privovio.loginlibrary.di

import org.koin.dsl.module

val loginServiceModule = module { }
val loginSharedPreferencesModule = module { }
val memberProfileCacheModule = module { }
val visitBindRepositoryModule = module { }
val visitBindViewModelModule = module { }
