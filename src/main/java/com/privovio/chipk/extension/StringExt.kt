/*
 * Offers string helpers for null defaulting, UTF-8 URL encoding, turning a remote-config time into
 * epoch milliseconds, and opening a link. A link opens as an in-app deep link when DeepLinkUtils
 * resolves one, and in WebViewActivity otherwise.
 */
package com.privovio.chipk.extension

import android.content.Context
import android.net.Uri
import com.privovio.chipk.deeplink.DeepLinkUtils
import com.privovio.chipk.screen.webview.WebViewActivity
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import variable.Const

const val EMPTY_DASH = "-"

/** The text, or an empty one when there is none. */
fun String?.orDefault(): String = this ?: ""

fun String.urlEncode(): String {
    return URLEncoder.encode(this, "UTF-8")
}

/**
 * 遠端設定(RemoteConfig)時間格式化成時間戳
 * **/
fun String.formatRemoteConfigTime(): Long {
    // Empty text, text that does not match yyyy-MM-dd HH:mm:ss, and a null parse all yield 0L
    // instead of throwing.
    return if (this.isNotEmpty()) {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Const.DEFAULT_LOCALE)
            sdf.parse(this)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    } else {
        0L
    }
}

//使用Deeplink以及WebVIew內部連結
fun String.startDeepLinkOrWebViewActivity(context: Context, from: String = "notDefine") {

    val url = this

    val uri = Uri.parse(url)
    val targetIntent = DeepLinkUtils.getTargetIntentFromDeepLink(
            context,
        uri
    )
    // When DeepLinkUtils returns no intent, the same url falls back to WebViewActivity, and from
    // is passed through to it.
    targetIntent?.let {
        context.startActivity(it)
    } ?: run {
        context.startActivity(
            WebViewActivity.createIntent(
                context,
                url,
                false,
                from
            )
        )
    }
}
