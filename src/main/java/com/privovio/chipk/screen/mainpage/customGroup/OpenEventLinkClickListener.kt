/*
 * Opens clickedLink from the event banner with the same steps as OpenCountdownLinkClickListener:
 * it logs the open event, then launches with a fixed string argument.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import com.privovio.chipk.extension.startDeepLinkOrWebViewActivity
import module.chipk.FirebaseEvent

class OpenEventLinkClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val clickedLink: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            FirebaseEvent.CustomGroupEvent.Open.logEvent()
            // Fragment context is null while detached, so the launch is then skipped, after the
            // event is logged.
            customGroupPager.fragment.context?.let { context ->
                clickedLink.startDeepLinkOrWebViewActivity(context, "行銷活動")
            }
        }
    }
