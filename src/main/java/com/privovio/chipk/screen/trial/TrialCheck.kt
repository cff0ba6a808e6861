package com.privovio.chipk.screen.trial

import android.content.Intent

/** What spending a trial use gave: a pass (used up by a free member, or not needed), or a refusal. */
sealed class TrialResult {
    data class Success(val isFreeTrial: Boolean) : TrialResult()
    object Error : TrialResult()
}

/** Told how a trial check in [CheckTrialLimitActivity] ended. */
interface TrialCheckListener {
    fun onSuccess(trialType: TrialType, successIntent: Intent)
    fun onError(trialType: TrialType, successIntent: Intent)
}

/** The screen that started the check listens here while it is shown. */
internal var listener: TrialCheckListener? = null

internal inline fun <reified T> getTag(): String = T::class.java.simpleName
