/*
 * Sends the member where VipClubViewModel's access level allows. VIP members go straight to the
 * club page in a WebViewActivity, and this screen closes. Free members and guests stay on a
 * message screen whose action opens billing or guest registration. The view model decides the
 * level once, when it is created. On rotation, LiveData hands the retained value to the new
 * activity, which acts on it again.
 */
package com.privovio.chipk.screen.vipclub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.guest.GuestRegistrationActivity
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import variable.BillingEvent

/** VIP專屬社團: paid members go on to the club's page; others are asked to upgrade (or, as guests, to register). */
class VipClubActivity : BaseActivity(R.layout.activity_vip_club) {

    private val viewModel: VipClubViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back only closes this screen; the view model, and any request it has running, is cleared
        // with it.
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener { finish() }
        val message = findViewById<TextView>(R.id.vip_club_message_textView)
        val action = findViewById<TextView>(R.id.vip_club_action_textView)
        // Guests get their value at once when observing starts, since init already set it; other
        // members wait for the network answer.
        viewModel.access.observe(this) { access ->
            when (access!!) {
                VipClubViewModel.Access.VIP -> {
                    // finish keeps this screen off the back stack, so back from the club page
                    // skips past it.
                    startActivity(WebViewActivity.createIntent(this, viewModel.clubUrl, true, "VIP專屬社團"))
                    finish()
                }
                VipClubViewModel.Access.FREE -> {
                    message.setText(R.string.vip_exclusive)
                    action.setText(R.string.goto_vip_page)
                    action.setOnClickListener {
                        // The billing page gets showStock = false and BillingEvent.OTHER.
                        startActivity(BaseInAppBillingActivity.createIntent(this, showStock = false, billingEvent = BillingEvent.OTHER))
                    }
                }
                VipClubViewModel.Access.GUEST -> {
                    message.setText(R.string.vip_exclusive)
                    action.setText(R.string.register_member)
                    action.setOnClickListener { startActivity(GuestRegistrationActivity.createIntent(this)) }
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, VipClubActivity::class.java)
    }
}
