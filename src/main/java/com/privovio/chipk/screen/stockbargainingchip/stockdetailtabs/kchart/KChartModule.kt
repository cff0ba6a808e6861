package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.AuthTypeSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.KDataUseCaseImpl
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeUseCase
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeUseCaseImpl
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** The K chart's Koin scope, where its parts share one [shareddatasource.StockSource]. */
val kChartScopeName = named("kChartScope")

val Scope.kChartScope: Scope
    get() = getKoin().getOrCreateScope(kChartScopeName.value, kChartScopeName)

/** The K chart's sources and use cases (the app's start loads it with the other modules). */
val kChartModule = module {
    factory(definition = KChartStockSourceDefinition)
    scope(kChartScopeName) {
        scoped(definition = NewStockSourceDefinition)
    }
    single { AuthTypeSource() }
    single { MaSettingSource() }
    factory<KDataUseCase> { KDataUseCaseImpl(get(), get()) }
    factory<SplitPriceVolumeUseCase> { SplitPriceVolumeUseCaseImpl(get(), get()) }
}
