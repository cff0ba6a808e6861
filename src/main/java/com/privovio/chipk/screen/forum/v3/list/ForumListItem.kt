package com.privovio.chipk.screen.forum.v3.list

import module.usecase.relatedstock.Stock

/**
 * The adapter chooses a view type by matching on these subclasses exhaustively, so a new subclass
 * needs a matching branch there.
 */
sealed class ForumListItem {
    /**
     * 論壇文章
     * @see Article
     */
    data class Article(val article: module.usecase.forum.Article) : ForumListItem()

    /**
     * 相關個股
     * @param stockId 個股 stock id
     * @param stockName 個股名稱
     * @param relatedStocks 相關個股資訊
     */
    data class RelatedStock(
        val stockId: String,
        val stockName: String,
        val relatedStocks: List<Stock>
    ) : ForumListItem() {
        /**
         * NONE is an empty placeholder with blank id and name and no stocks, so one shared value
         * can stand in where no related stock applies.
         */
        companion object {
            val NONE = RelatedStock("", "", emptyList())
        }
    }

    /**
     * admob 廣告
     * @param ad admob 廣告
     */
    data class NativeAd(val ad: com.google.android.gms.ads.nativead.NativeAd) : ForumListItem()
}
