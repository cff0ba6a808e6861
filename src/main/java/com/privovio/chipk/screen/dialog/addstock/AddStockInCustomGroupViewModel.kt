package com.privovio.chipk.screen.dialog.addstock

import androidx.lifecycle.ViewModel
import module.usecase.customgroup.CustomGroupUseCase

/** Adding a stock to the member's custom groups; its dialog is not part of this tree. */
class AddStockInCustomGroupViewModel(
    private val stockId: String,
    private val customGroupUseCase: CustomGroupUseCase
) : ViewModel()
