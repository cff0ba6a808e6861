// Stand-in for the maker's backend2 library: the common service's Koin module.
package com.privovio.backend2.common.di

import com.privovio.backend2.common.service.CommonWeb
import org.koin.dsl.module

val commonServiceModule = module {
    single { CommonWeb() }
}
