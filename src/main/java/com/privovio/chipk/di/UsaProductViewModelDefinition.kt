package com.privovio.chipk.di

import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.mainpage.index.usa.UsaProductViewModel

import org.koin.core.definition.Definition

// The product scope is supplied by the caller as the first definition parameter
internal val UsaProductViewModelDefinition: Definition<UsaProductViewModel> = { (productScope: ProductScope) ->
    UsaProductViewModel(
        productScope = productScope,
        getProductUseCase = get(),
        usaPreviousPriceUseCase = get(),
        instantTickUseCase = get(longPollingStockTick)
    )
}
