/*
 * Holds a one-way flag in a ViewModel shared across the referral screen's fragments, set once a
 * share is requested.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the referral page's parts: whether the link is to be shared as soon as it is ready. */
class ReferralRewardSharedViewModel : ViewModel() {
    private val _state = MutableLiveData(false)
    val state: LiveData<Boolean> = _state

    fun requestShare() {
        // Nothing in this class sets the flag back to false.
        _state.value = true
    }
}
