/*
 * Opens the page a passed trial pays for, after this interstitial screen. The companion, as the
 * trial listener, keeps the success intent in static state. onCreate launches it once, clears it
 * and closes.
 */
package com.privovio.chipk.screen.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.screen.BaseActivity

/**
 * The full-screen ad a free trial use is paid with; once it closes, the page the trial was spent on
 * opens. No interstitial ad unit is configured in this build, so the ad closes at once.
 */
class PopAdInterstitialActivity : BaseActivity() {

    /** Told by [CheckTrialLimitActivity] which page a passed trial opens. */
    companion object : TrialCheckListener {
        private var paidFor: Intent? = null

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, PopAdInterstitialActivity::class.java)

        override fun onSuccess(trialType: TrialType, successIntent: Intent) {
            // Kept until this activity's next onCreate; a later success replaces it.
            paidFor = successIntent
        }

        override fun onError(trialType: TrialType, successIntent: Intent) {
            // A refused trial leaves nothing to open.
            paidFor = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paidFor?.let { startActivity(it) }
        // Cleared so that reopening this screen does not launch the same page again.
        paidFor = null
        finish()
    }
}
