/*
 * Shows text in a TextView with web links clickable only when their host matches a fixed list;
 * matching links open through LinkSpan, and all others become plain text.
 */
package module.link

import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView

/**
 * Entries may include a scheme and path or be bare hosts; only the host part is ever compared.
 */
private val whiteList = listOf(
    "https://tw.stock.yahoo.com/news",
    "tw.mobi.yahoo.com",
    "https://www.moneydj.com/KMDJ/News",
    "https://news.cnyes.com/news",
    "m.cnyes.com",
    "https://udn.com/news",
    "https://bwnew.businessweekly.com.tw",
    "https://finance.technews.tw",
    "https://www.chinatimes.com/realtimenews",
    "http://short-link.example",
    "https://money.udn.com/money/cate/5590",
    "https://ec.ltn.com.tw/",
    "https://app-link.example/"
)

fun TextView.setWhiteListLinkSpan(content: String) {
    SpannableStringBuilder(content).apply {
        // Linkify first wraps each web URL in a URLSpan so the loop below can inspect it.
        Linkify.addLinks(this, Linkify.WEB_URLS)

        getSpans(0, length, URLSpan::class.java).forEach { urlSpan ->
            val spanUri = urlSpan.url?.let { Uri.parse(it) }
            val host = spanUri?.host
            // Only whitelisted hosts keep a clickable link; every original span is removed
            if (host != null) {
                whiteList.any { whiteListHost(it).equals(host, ignoreCase = true) }.also { contains ->
                    if (contains) {
                        setSpan(
                            LinkSpan(urlSpan.url),
                            getSpanStart(urlSpan),
                            getSpanEnd(urlSpan),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            removeSpan(urlSpan)
        }
        text = this
        addLinkMovementMethod()
    }
}

/**
 * An entry with a scheme is parsed as a URI; a bare entry keeps the text before its first slash,
 * so m.site.example/a yields m.site.example.
 */
private fun whiteListHost(entry: String): String? {
    return if (entry.contains("://")) Uri.parse(entry).host else entry.substringBefore('/')
}

fun TextView.addLinkMovementMethod() {
    if (
        movementMethod == null ||
        movementMethod is LinkMovementMethod == false
    ) {
        // When linksClickable is false no movement method is set, and the spans stay inert to
        // taps.
        if (linksClickable) {
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
