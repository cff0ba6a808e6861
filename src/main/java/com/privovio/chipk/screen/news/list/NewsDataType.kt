/*
 * Integer view-type codes that tell article rows from ad rows.
 */
package com.privovio.chipk.screen.news.list

enum class NewsDataType(val value: Int) {
    /**
     * 新聞資訊
     */
    NEWS_ARTICLE_VIEW_DATA(1),

    /**
     * 廣告資訊
     */
    AD_VIEW_DATA(2),
}
