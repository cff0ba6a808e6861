package com.privovio.chipk.screen.indexbargainingchip.tab.chipanalysis

import androidx.lifecycle.ViewModel
import module.usecase.indexanalysis.IndexChipAnalysisUseCase

/**
 * The index page's chip analysis tab; its screen is not in this tree, so only its constructor is.
 */
class IndexAnalysisViewModel(
    private val indexChipAnalysisUseCase: IndexChipAnalysisUseCase
) : ViewModel()
