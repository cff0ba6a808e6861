package com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.importantbroker

import androidx.lifecycle.ViewModel
import module.usecase.importantbroker.ImportantBrokerUseCase
import module.usecase.importantbroker.UseCaseImportantBrokerType

/** 重要券商選股; its screen is not in this code, so it only holds what its definition gives it. */
class ImportantBrokerPickStockViewModel(
    private val importantBrokerType: UseCaseImportantBrokerType,
    private val importantBrokerUseCase: ImportantBrokerUseCase
) : ViewModel()
