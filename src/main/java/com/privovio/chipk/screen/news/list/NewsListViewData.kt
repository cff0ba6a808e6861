package com.privovio.chipk.screen.news.list

import com.google.android.gms.ads.nativead.NativeAd
import java.util.Calendar

/**
 * Each subclass reports a NewsDataType value as type, which the adapter uses to pick the view
 * holder.
 */
sealed class NewsListViewData {

    /**
     * ListView view type
     */
    abstract val type: Int

    /**
     * 新聞文章
     *
     * @param articleId 文章id
     * @param title 標題
     * @param url 文章網址
     * @param viewCount 瀏覽數
     * @param createTime 發文時間
     * @param sourceName 新聞來源
     * @param hasLike 是否已Like
     * @param likeCount 讚數
     * @param retweetCount 轉推數
     */
    data class NewsArticleViewViewData(
        val articleId: Long,
        val title: String,
        val url: String,
        val viewCount: Int,
        val createTime: Calendar,
        val sourceName: String,
        val hasLike: Boolean,
        val likeCount: Int,
        val retweetCount: Int,
    ) : NewsListViewData(){
        /**
         * This is article data, so NewsListAdapter binds it with NewsViewHolder.
         */
        override val type: Int
            get() = NewsDataType.NEWS_ARTICLE_VIEW_DATA.value
    }

    /**
     * 廣告
     *
     * @param adData ad資料
     */
    data class AdViewData(
        val adData: NativeAd
    ) : NewsListViewData() {
        /**
         * This is ad data, so NewsListAdapter inflates the ad layout and uses AdViewHolder.
         */
        override val type: Int
            get() = NewsDataType.AD_VIEW_DATA.value
    }
}
