/*
 * Names the pages the news tab can be asked to open.
 */
package com.privovio.chipk.screen.mainpage.news

/** The news tab's pages (the main page opens one of them; it travels in intents). */
enum class NewsTab {
    NewsForum,
    DailyHeadline,
    ResearchReport,
    Note
}
