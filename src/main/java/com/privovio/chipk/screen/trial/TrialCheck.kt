/*
 * Models how a trial check ended and the callback that hears of it; by default that callback is
 * the interstitial screen's companion.
 */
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

/** Told how each check ends: the ad page opens the page a free trial was spent on. */
internal var listener: TrialCheckListener? = PopAdInterstitialActivity

/**
 * The simple class name of T, e.g. getTag<PopAdInterstitialActivity>() gives
 * "PopAdInterstitialActivity".
 */
internal inline fun <reified T> getTag(): String = T::class.java.simpleName
