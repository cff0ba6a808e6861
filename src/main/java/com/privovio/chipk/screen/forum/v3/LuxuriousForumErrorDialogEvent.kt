/*
 * Each constant wraps one FORUM_TYPE_ constant, and getEventName returns it unchanged.
 */
package com.privovio.chipk.screen.forum.v3

/** Where the bind-cellphone dialog was shown, as its events log it. */
enum class LuxuriousForumErrorDialogEvent(private val eventName: String) {
    ASK(FORUM_TYPE_ASK),
    REPLY(FORUM_TYPE_REPLY),
    CREATE_ARTICLE(FORUM_TYPE_CREATE_ARTICLE);

    fun getEventName() = eventName
}
