/*
 * call builds two URIs with Uri.Builder. The first is a deep link naming the page and article; the
 * second puts that link, encoded, into the link domain's query with the stock id, a shortened
 * description and a thumbnail. Nothing is sent over the network here.
 */
package com.privovio.chipk.screen.forum.v3

import android.net.Uri
import com.privovio.chipk.dynamiclinks.DOMAIN_URI_PREFIX
import com.privovio.chipk.dynamiclinks.LINK
import java.util.concurrent.Callable

/**
 * Builds the link that opens an article in the app (the article page's deep link, under the app's
 * link domain), with the preview the link shows when shared.
 */
class ShareArticleIntentCallable(
    private val articleId: Long,
    private val stockId: String,
    private val content: String,
    private val thumbnailUrl: String?
) : Callable<ShareArticleIntentCallable.ShareLink> {

    data class ShareLink(val shortLink: Uri?)

    override fun call(): ShareLink {
        /**
         * The in-app target: LINK with page=DISCUSSION and the article id.
         */
        val deepLink = Uri.parse(LINK).buildUpon()
            .appendQueryParameter("page", "DISCUSSION")
            .appendQueryParameter("articleid", articleId.toString())
            .build()
        /**
         * appendQueryParameter encodes each value, so the whole deep link travels as one link
         * parameter.
         */
        return ShareLink(
            Uri.parse(DOMAIN_URI_PREFIX).buildUpon()
                .appendQueryParameter("link", deepLink.toString())
                .appendQueryParameter("st", stockId)
                .appendQueryParameter("sd", content.take(SHARE_DESCRIPTION_LENGTH))
                .appendQueryParameter("si", thumbnailUrl ?: DEFAULT_SHARE_THUMBNAIL)
                .build()
        )
    }

    private companion object {
        /**
         * The description is the first 100 characters of content, and shorter content goes in
         * whole; a null thumbnailUrl falls back to DEFAULT_SHARE_THUMBNAIL.
         */
        const val SHARE_DESCRIPTION_LENGTH = 100
    }
}
