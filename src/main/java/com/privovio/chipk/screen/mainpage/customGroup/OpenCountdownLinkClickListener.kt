/*
 * Opens clickedLink when the countdown banner is tapped, handing it to
 * startDeepLinkOrWebViewActivity with the fragment's context and a fixed string argument.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import com.privovio.chipk.extension.startDeepLinkOrWebViewActivity
import module.chipk.FirebaseEvent

class OpenCountdownLinkClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val clickedLink: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            FirebaseEvent.CustomGroupEvent.Open.logEvent()
            // If the fragment has no context, nothing opens, although the open event has already
            // been logged.
            customGroupPager.fragment.context?.let { context ->
                clickedLink.startDeepLinkOrWebViewActivity(
                    context,
                    "行銷活動"
                )
            }
        }
    }
