package com.privovio.chipk.screen.rooteditcustomgroup.editcustomgroup

import androidx.lifecycle.ViewModel
import module.usecase.customgroup.CustomGroupUseCase

/** Editing the member's custom groups; its screen is not part of this tree. */
class EditCustomGroupViewModel(private val customGroupUseCase: CustomGroupUseCase) : ViewModel()
