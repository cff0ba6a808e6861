/*
 * Tells Koin how to build RealtimeViewModel, resolving each of its six use case arguments from the
 * container by declared type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.RealtimeViewModel

import org.koin.core.definition.Definition

/**
 * No definition parameters are read, and no lookup uses a qualifier.
 */
internal val RealtimeViewModelDefinition: Definition<RealtimeViewModel>
    get() = {
        RealtimeViewModel(
            oddLotInstantUseCase = get(),
            oddLotUnexecutedOrderUseCase = get(),
            oddLotCommodityUseCase = get(),
            oddLotPriceStatisticUseCase = get(),
            oddLotChartUseCase = get(),
            stockNameMappingUseCase = get()
        )
    }
