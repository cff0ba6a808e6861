// Stand-in for the maker's backend2 library: the ocean service's Koin module, which the app starts; it defines what the app asks of it.
package com.privovio.backend2.ocean.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.ocean.service.OceanWeb
import org.koin.dsl.module

val oceanServiceModule = module {
    single { OceanWeb(get(BACKEND2_SETTING)) }
}
