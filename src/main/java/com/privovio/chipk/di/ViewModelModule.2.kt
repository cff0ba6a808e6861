/*
 * Collects this package's view model recipes into one Koin module, registering each via the
 * viewModel DSL so instances follow Android ViewModel lifecycles.
 */
package com.privovio.chipk.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // The recipes are declared internal, so this module must stay in the same Kotlin module as
    // their files.
    viewModel(definition = AssetsDistributedViewModelDefinition)

    viewModel(definition = InventoryWinRateViewModelDefinition)

    /**
     * 指數籌碼-指數成分股
     */
    viewModel(definition = IndexContributionViewModelDefinition)

    /**
     * 主畫面
     */
    viewModel(definition = BaseMainPageViewModelDefinition)

    viewModel(definition = TaiwanIndexChartViewModelDefinition)
    viewModel(definition = ContributionViewModelDefinition)

    viewModel(definition = ResearchReportViewModelDefinition)
    viewModel(definition = WinRateAnalysisViewModelDefinition)
    viewModel(definition = RevenueViewModelDefinition)

    viewModel(definition = BasicInformationViewModelDefinition)

    /**
     * 美股指數
     */
    viewModel(definition = UsaProductViewModelDefinition)
}
