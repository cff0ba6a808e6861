// Stand-in for the maker's backend2 library: the ocean service's Koin module, which the app starts; it defines what the app asks of it.
package com.privovio.backend2.ocean.di

import org.koin.dsl.module

val oceanServiceModule = module { }
