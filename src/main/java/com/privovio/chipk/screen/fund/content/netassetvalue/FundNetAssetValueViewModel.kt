package com.privovio.chipk.screen.fund.content.netassetvalue

import androidx.lifecycle.ViewModel
import module.usecase.fund.FundNetAssetValueUseCase

/** The fund page's net asset values; its screen is not in this tree, so only its Koin definition builds it. */
class FundNetAssetValueViewModel(
    private val fnavuc: FundNetAssetValueUseCase
) : ViewModel()
