// Stand-in for Firebase Dynamic Links (not served by Maven Central): reads the deep link that a dynamic-link URL carries in its "link" parameter.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The deep link a dynamic link leads to. */
class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {

    /** The intent's dynamic link, or a null result when its data carries none. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> {
        // Only a long link carrying "link" works; Firebase also resolves short links, which give
        // null here.
        val link = intent.data?.getQueryParameter("link")?.let { Uri.parse(it) }
        return Tasks.forResult<PendingDynamicLinkData>(link?.let { PendingDynamicLinkData(it) })
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
