package com.privovio.chipk.screen.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.screen.BaseActivity

/**
 * The full-screen ad a free trial use is paid with. No interstitial ad unit is configured in this
 * build, so the page closes at once.
 */
class PopAdInterstitialActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, PopAdInterstitialActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
