package com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent.editcustomgroupcontent

import androidx.lifecycle.ViewModel
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase

/** Editing the stocks of one custom group ([uuid], [groupName]); its screen is not part of this tree. */
class EditCustomGroupContentViewModel(
    private val uuid: String,
    private val groupName: String,
    private val customGroupUseCase: CustomGroupUseCase,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : ViewModel()
