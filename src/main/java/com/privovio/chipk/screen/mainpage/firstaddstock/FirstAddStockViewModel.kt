package com.privovio.chipk.screen.mainpage.firstaddstock

import androidx.lifecycle.ViewModel
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.popularstocks.PopularStocksUseCase

/** The first-add-stock page offered on an empty group; the page is not part of this tree. */
class FirstAddStockViewModel(
    private val currentScreenName: String,
    private val currentScreenSource: String,
    private val ituc: InstantTickUseCase,
    private val psuc: PopularStocksUseCase,
    private val cguc: CustomGroupUseCase
) : ViewModel()
