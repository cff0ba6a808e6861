/*
 * Shows the referral page: the rule text from ReferralRewardViewModel, a ShareLinkFragment in its
 * frame and, when started with a reward id, a ReceiveRewardDialogFragment for that id. The
 * dialog's confirm writes to ReferralRewardSharedViewModel, which is scoped to this activity, so
 * the activity's fragments share one instance.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.other.referralreward.receivereward.ReceiveRewardDialogFragment
import com.privovio.chipk.screen.mainpage.other.referralreward.sharelink.ShareLinkFragment
import com.privovio.chipk.screen.webview.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 分享拿獎勵: the campaign's rules and the member's referral link; opened with an event id, it first receives that event's reward. */
class ReferralRewardActivity : BaseActivity(R.layout.activity_referral_reward) {

    private val viewModel: ReferralRewardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener { finish() }
        viewModel.information.observe(this) { information ->
            findViewById<TextView>(R.id.referral_information_textView).apply {
                text = information.text
                setOnClickListener {
                    // An empty url, which is what the view model gives when the config is missing
                    // or unreadable, makes the tap do nothing.
                    if (information.url.isNotEmpty()) startActivity(WebViewActivity.createIntent(this@ReferralRewardActivity, information.url, false, "分享拿獎勵"))
                }
            }
        }
        // This runs only on first creation: after recreation the fragment manager restores the
        // share fragment and any dialog still showing. Showing the dialog again would stack a
        // second one.
        if (savedInstanceState == null) {
            // commitNow attaches the share fragment synchronously, before the dialog below is
            // shown.
            supportFragmentManager.beginTransaction().replace(R.id.share_link_frameLayout, ShareLinkFragment.newInstance()).commitNow()
            intent.getStringExtra(ARG_REWARD_ID)?.let {
                ReceiveRewardDialogFragment.newInstance(it).show(supportFragmentManager, ReceiveRewardDialogFragment.TAG)
            }
        }
    }

    companion object {
        private const val ARG_REWARD_ID = "rewardId"

        /**
         * A null rewardId is still put as an extra, holding null, so getStringExtra returns null
         * and no dialog is shown.
         */
        fun createIntent(context: Context, rewardId: String? = null): Intent =
            Intent(context, ReferralRewardActivity::class.java).putExtra(ARG_REWARD_ID, rewardId)
    }
}
