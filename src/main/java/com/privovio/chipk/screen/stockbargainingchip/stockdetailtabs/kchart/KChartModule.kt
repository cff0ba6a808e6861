/*
 * Wires the K chart into Koin. It declares one named kChartScope, with a stock-source factory
 * outside it and a scoped one inside it. The settings sources and the shared x-axis sources are
 * singles, so every chart and ViewModel that asks for MaSettingSource, DateSource or
 * MinuteKDataSource gets the same object and sees what the others wrote last. The four main charts
 * and the use cases are factories, so each get() builds a new one with empty state of its own.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.AuthTypeSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.MinuteKDataSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantKSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartTypeSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import module.repository.kchart.minutek.MinuteKDataRepository
import module.usecase.kchart.cost.CostDataUseCase
import module.usecase.kchart.cost.CostDataUseCaseImpl
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.KDataUseCaseImpl
import module.usecase.kchart.minutek.MinuteKDataUseCase
import module.usecase.kchart.minutek.MinuteKDataUseCaseImpl
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeUseCase
import module.usecase.kchart.stock.splitpricevolume.SplitPriceVolumeUseCaseImpl
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** The K chart's Koin scope, where its parts share one [shareddatasource.StockSource]. */
val kChartScopeName = named("kChartScope")

/**
 * getOrCreateScope keys the scope by the qualifier's value, so the first read opens it and every
 * later read returns that same scope until it is closed.
 */
val Scope.kChartScope: Scope
    get() = getKoin().getOrCreateScope(kChartScopeName.value, kChartScopeName)

/** The K chart's sources, main charts and use cases (the app's start loads it with the other modules). */
val kChartModule = module {
    factory(definition = KChartStockSourceDefinition)
    // Inside the scope, one stock source is built per scope instance and reused by everything
    // resolved from that scope.
    scope(kChartScopeName) {
        scoped(definition = NewStockSourceDefinition)
    }
    single { AuthTypeSource() }
    single { MaSettingSource() }
    single { CostSettingSource() }
    single { InstantKSource() }
    single { MainChartTypeSource(get()) }
    single { DateSource() }
    single { MinuteKDataSource() }
    // Each main chart sits under its own qualifier. RootKChartFragment's get(monthKChart) and the
    // like therefore build a new chart, with empty cached candles, every time that chart type is
    // shown.
    factory(dayKChart, definition = DayKChartDefinition)
    factory(weekKChart, definition = WeekKChartDefinition)
    factory(monthKChart, definition = MonthKChartDefinition)
    factory(minuteKChart, definition = MinuteKChartDefinition)
    // get() fills each constructor argument from another definition in this graph, and it resolves
    // them again on every request.
    factory<KDataUseCase> { KDataUseCaseImpl(get(), get()) }
    factory<CostDataUseCase> { CostDataUseCaseImpl(get(), get()) }
    factory<MinuteKDataUseCase> { MinuteKDataUseCaseImpl(MinuteKDataRepository(get(), get())) }
    factory<SplitPriceVolumeUseCase> { SplitPriceVolumeUseCaseImpl(get(), get()) }
}
