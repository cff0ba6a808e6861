/*
 * Registers the index tab's use cases as Koin singletons, so each one is created once, on its
 * first request, and then shared. Each get() argument is resolved from the other loaded modules at
 * that moment, so a missing definition fails only when that use case is first requested.
 */
package com.privovio.chipk.screen.mainpage.index

import com.privovio.mobilebackend.stockMonitor.WaveMonitor
import module.usecase.productinstantchart.ProductInstantChartUseCase
import module.usecase.productinstantchart.ProductInstantChartUseCaseImpl
import module.usecase.productk.FuturesKDataUseCase
import module.usecase.productk.IndexKDataUseCase
import module.repository.usa.UsaPreviousPriceRepositoryImpl
import module.usecase.product.GetProductUseCase
import module.usecase.product.GetProductUseCaseImpl
import module.usecase.usa.UsaPreviousPriceUseCase
import module.usecase.usa.UsaPreviousPriceUseCaseImpl
import org.koin.dsl.module

/**
 * The use cases of the index tab and the index page (their ViewModels are in ViewModelModule).
 * Needs RealTimeAfterMarketWeb, Gson and an InstantTickUseCase.
 */
val marketUseCaseModule = module {
    single { IndexKDataUseCase(get(), get()) }
    single { FuturesKDataUseCase(get(), get()) }
    single { WaveMonitor() }
    single<ProductInstantChartUseCase> { ProductInstantChartUseCaseImpl(get()) }
    single<GetProductUseCase> { GetProductUseCaseImpl(get()) }
    // The repository is built inline, so only the use case that wraps it can be injected.
    single<UsaPreviousPriceUseCase> { UsaPreviousPriceUseCaseImpl(UsaPreviousPriceRepositoryImpl(get())) }
}
