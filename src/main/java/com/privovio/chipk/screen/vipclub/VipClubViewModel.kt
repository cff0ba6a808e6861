package com.privovio.chipk.screen.vipclub

import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.User
import module.SharedPreferencesManager

/** The VIP club's ViewModel, as di/VipClubViewModelFactory builds it (its page is not in this tree). */
class VipClubViewModel(private val user: User, private val manager: SharedPreferencesManager) : ViewModel()
