package com.privovio.chipk.screen.mainpage.customGroup.content.emptystocks

import androidx.lifecycle.ViewModel
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.popularstocks.PopularStocksUseCase

/** Popular stocks offered on an empty group; its page is not part of this tree. */
class EmptyCustomGroupStocksViewModel(
    private val popularStocksUseCase: PopularStocksUseCase,
    private val instantTickUseCase: InstantTickUseCase,
    private val customGroupUseCase: CustomGroupUseCase
) : ViewModel()
