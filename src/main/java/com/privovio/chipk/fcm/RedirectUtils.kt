/*
 * Resolves the Intent that an incoming launch or notification Intent should redirect to, and
 * returns it as an RxJava Maybe. Sources are tried in a fixed order and the first non-null result
 * wins. An empty Maybe means no source matched.
 */
package com.privovio.chipk.fcm

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import bolts.AppLinks
import com.privovio.chipk.deeplink.DeepLinkUtils
import io.reactivex.Maybe

const val ARG_REDIRECT_INTENT = "redirectIntent"

fun getRedirectIntent(context: Context, intent: Intent): Maybe<Intent> =
    getIntentFromIntent(context, intent)
        .switchIfEmpty(DeepLinkUtils.getDynamicLink(context, intent))
        .cast(Intent::class.java)


/**
 * The order sets precedence: the explicit redirect extra first, then the Intent's data URI as a
 * deep link, then the FCM payload extras, then a Facebook App Link. A callable that returns null
 * completes empty, so the next source runs. A thrown exception ends the chain as an error.
 */
private fun getIntentFromIntent(context: Context, intent: Intent): Maybe<Intent> =
    Maybe.fromCallable<Intent> { getRedirectIntentInIntent(intent) }
        .switchIfEmpty(Maybe.fromCallable {
            DeepLinkUtils.getTargetIntentFromDeepLink(
                context,
                intent.data
            )
        })
        .switchIfEmpty(Maybe.fromCallable { getFcmNotification(context, intent) })
        .switchIfEmpty(Maybe.fromCallable { getFacebookAppLink(context, intent) })

private fun getRedirectIntentInIntent(intent: Intent): Intent? {
    val redirectIntent = intent.getParcelableExtra<Parcelable>(ARG_REDIRECT_INTENT)
    return if (redirectIntent is Intent) {
        redirectIntent
    } else {
        null
    }
}

private fun getFcmNotification(context: Context, intent: Intent): Intent? {
    //轉成 Map
    val data = intent.extras?.keySet()?.mapNotNull {
        val value = intent.extras?.get(it)
        // Non-String extras become "", so extras {type=news, id=5} give {type=news, id=}.
        val result = if (value is String) {
            value
        } else {
            ""
        }
        it to result
    }?.toMap() ?: mapOf()
    return NotificationFactory.create(data).getTargetIntent(context)
}


fun getFacebookAppLink(context: Context, intent: Intent): Intent? {
    val deepLink = AppLinks.getTargetUrlFromInboundIntent(context, intent)
    return DeepLinkUtils.getTargetIntentFromDeepLink(context, deepLink)
}
