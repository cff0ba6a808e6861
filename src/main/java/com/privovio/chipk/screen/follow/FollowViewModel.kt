package com.privovio.chipk.screen.follow

import androidx.lifecycle.ViewModel
import com.privovio.backend2.ocean.service.OceanWeb

/** A member's follow list ViewModel, as di/FollowViewModelDefinition builds it (its page is not in this tree). */
class FollowViewModel(private val userId: Long, private val oceanWeb: OceanWeb) : ViewModel()
