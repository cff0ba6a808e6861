package com.privovio.chipk.screen.mainpage.inventory.stocks

import androidx.lifecycle.ViewModel
import module.usecase.instanttick.InstantTickUseCase

/** The holdings page's ViewModel, as InventoryViewModelDefinition builds it; its state comes with InventoryFragment. */
class InventoryViewModel(
    private val instantTickUseCase: InstantTickUseCase
) : ViewModel()
