/*
 * Koin definition function for DawnReportViewModel that pulls three use cases from the calling
 * scope by type and hands them to the constructor: international index, Taiwan index, then index
 * chip analysis.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.dawnreport.DawnReportViewModel
import module.usecase.dawnreport.InternationalIndexUseCase
import module.usecase.dawnreport.TaiwanIndexUseCase
import module.usecase.indexanalysis.IndexChipAnalysisUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DawnReportViewModelFactory : Function2<Scope, DefinitionParameters, DawnReportViewModel> {
    override fun invoke(scope: Scope, it: DefinitionParameters): DawnReportViewModel {
        val internationalIndexUseCase: InternationalIndexUseCase = scope.get()
        val taiwanIndexUseCase: TaiwanIndexUseCase = scope.get()
        val indexChipAnalysisUseCase: IndexChipAnalysisUseCase = scope.get()
        // The argument order must follow the constructor's parameter order.
        return DawnReportViewModel(internationalIndexUseCase, taiwanIndexUseCase, indexChipAnalysisUseCase)
    }
}
