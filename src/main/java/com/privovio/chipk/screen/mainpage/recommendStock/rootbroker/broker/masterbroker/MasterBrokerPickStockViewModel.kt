package com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.masterbroker

import androidx.lifecycle.ViewModel
import module.usecase.masterbroker.MasterBrokerUseCase
import module.usecase.masterbroker.UseCaseMasterBrokerType

/** 主力券商選股; its screen is not in this code, so it only holds what its factory gives it. */
class MasterBrokerPickStockViewModel(
    private val type: UseCaseMasterBrokerType,
    private val masterBrokerUseCase: MasterBrokerUseCase
) : ViewModel()
