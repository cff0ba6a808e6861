package com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent

import androidx.lifecycle.ViewModel
import module.usecase.customgroup.CustomGroupUseCase

/** Editing the stocks of the member's custom groups; its screen is not part of this tree. */
class RootEditCustomGroupContentViewModel(private val customGroupUseCase: CustomGroupUseCase) : ViewModel()
