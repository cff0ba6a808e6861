/*
 * Forwards every community analytics event, name and parameters unchanged, to Flurry through
 * FlurryModule's login-event call.
 */
package com.privovio.chipk.screen.vipclub

import com.privovio.community.analytics.LoggerEventListener
import module.chipk.FlurryModule

/** Passes the VIP club (community) pages' analytics events on to Flurry. */
class VipClubEventListener : LoggerEventListener {
    override fun onLogEvent(eventName: String, parameters: Map<String, String>) {
        FlurryModule.logLoginEvent(eventName = eventName, parameters = parameters)
    }
}
