// Stand-in for the maker's community (VIP club) library: the Koin modules the app starts; the app gets nothing from them, so they define nothing.
package com.privovio.community.di

import org.koin.dsl.module

val communityBaseModule = module { }
val communityDatabaseModule = module { }
val communityHelperModule = module { }
val communityLocalDataSourceModule = module { }
val communityParserModule = module { }
val communityRemoteDataSourceModule = module { }
val communityRepositoryModule = module { }
val communityUseCaseModule = module { }
val communityViewModelModule = module { }
