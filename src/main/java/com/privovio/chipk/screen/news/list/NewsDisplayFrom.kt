/*
 * Pages a news list can be shown from, each with a string key and a Chinese label.
 */
package com.privovio.chipk.screen.news.list

enum class NewsDisplayFrom(val value: String, val chineseValue: String) {

    NewsList("newslist", "個股新聞"),
    DailyHeadline("daily", "頭條新聞"),
    StockForum("StockForum", "討論區新聞"),
    BreakingNews(value = "breakingNews",""),
    /**
     * 未定義
     */
    NotDefine("notDefine", "未定義");

    companion object {
        fun fromString(target: String?): NewsDisplayFrom {
            // A null or unmatched key falls back to StockForum, not NotDefine.
            return values().firstOrNull { it.value == target } ?: StockForum
        }
    }
}
