// Stand-in for the maker's community library: where the app registers the listener for the community's analytics events.
package com.privovio.community.analytics

/** Told of each analytics event the community pages log. */
interface LoggerEventListener {
    fun onLogEvent(eventName: String, parameters: Map<String, String>)
}

object LoggerAnalyticsAdapter {
    /** The community pages are not part of this tree, so no event reaches it. */
    var eventListener: LoggerEventListener? = null
        private set

    @JvmStatic
    fun registerEventListener(listener: LoggerEventListener) {
        eventListener = listener
    }
}
