// Stand-in for the maker's backend2 library: the Koin module that provides the data-table service.
package com.privovio.backend2.realtimeaftermarket.di

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import org.koin.dsl.module

val realtimeAfterMarketServiceModule = module {
    single { RealTimeAfterMarketWeb() }
}
