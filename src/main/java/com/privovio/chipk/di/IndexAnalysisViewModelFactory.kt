/*
 * Builds an IndexAnalysisViewModel for Koin by resolving IndexChipAnalysisUseCase from the scope;
 * the definition parameters are not read, so callers need not pass any.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.indexbargainingchip.tab.chipanalysis.IndexAnalysisViewModel
import module.usecase.indexanalysis.IndexChipAnalysisUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IndexAnalysisViewModelFactory :
    (Scope, DefinitionParameters) -> IndexAnalysisViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): IndexAnalysisViewModel {
        val icauc = scope.get<IndexChipAnalysisUseCase>()
        return IndexAnalysisViewModel(icauc)
    }
}
