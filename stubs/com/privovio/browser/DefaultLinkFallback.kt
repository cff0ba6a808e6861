// Stand-in for the maker's browser library: the fallback that hands a link to any app that views it.
package com.privovio.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Throws ActivityNotFoundException when no app can view the link. */
class DefaultLinkFallback : CustomTabActivityHelper.CustomTabFallback {
    override fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
