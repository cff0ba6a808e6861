/*
 * Resolves a Firebase Dynamic Link carried by an Intent into the Intent of the screen it points
 * to. getDynamicLink waits for the link data and hands its Uri to getTargetIntentFromDeepLink,
 * which picks the DeepLinkPage from the page parameter.
 */
package com.privovio.chipk.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.reactivex.Maybe

class DeepLinkUtils private constructor() {

    companion object {
        @JvmStatic
        fun getDynamicLink(context: Context, intent: Intent): Maybe<Intent> {
            FirebaseAnalytics.getInstance(context)
            // Tasks.await blocks and throws when called on the main thread, so subscribe on a
            // background scheduler. A null result, a failed task or any exception ends the Maybe
            // empty through onErrorComplete.
            return Maybe.fromCallable {
                Tasks.await(
                        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                        )
                    .run { getTargetIntentFromDeepLink(context, deepLink = this.link) }

            }.cast(Intent::class.java).onErrorComplete()
        }

        @JvmStatic
        fun getTargetIntentFromDeepLink(context: Context, deepLink: Uri?): Intent? = deepLink?.let { uri ->
            uri.getQueryParameter(PAGE_PARAMETER_KEY)?.let { pageString ->
                try {
                    // The catch also covers NumberFormatException from the enum's parsers, because
                    // it extends IllegalArgumentException, so a bad number gives null.
                    val deepLinkPage: DeepLinkPage = DeepLinkPage.getDeepLinkPageByName(pageString)
                    deepLinkPage.getTargetIntent(context, uri)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
    }
}
