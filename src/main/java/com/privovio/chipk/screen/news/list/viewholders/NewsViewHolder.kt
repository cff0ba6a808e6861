/*
 * Binds a news article row, showing a view count styled by range, the title, a time text from
 * CommonMethod and the source name, and coloring the title by read state and source. Read article
 * ids are kept in SharedPreferencesManager. A tap stores the id there and then calls
 * switchToNewsPage, so the next bind of that article uses the read color.
 */
package com.privovio.chipk.screen.news.list.viewholders

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.screen.news.list.NewsListViewData
import module.SharedPreferencesManager
import module.chipk.ColorCollection
import module.chipk.CommonMethod

class NewsViewHolder(view: View) : BaseViewHolder(view) {
    companion object{
        /**
         * A source name equal to this value gets its own color for both the source label and the
         * title.
         */
        private const val CMONEY_NEWS_SOURCE_NAME = "理財寶網誌"
    }

    override fun bindData(data: NewsListViewData, clickAction: ClickAction, position: Int) {
        if(data is NewsListViewData.NewsArticleViewViewData) {
            itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount).text =
            data.viewCount.toString()
            // The size is reset to 30 on every bind before the ranges below may shrink it, so a
            // recycled row does not keep a smaller size from an earlier item.
            itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount).textSize = 30f
            // The branches are checked in order, so each covers one range. For example, a count of
            // 250 fails the under-50 and under-100 tests, takes the under-300 branch and gets the
            // mid color and size 24. Counts below 100 keep size 30, and negative counts show empty
            // text with no color set.
            when {
                data.viewCount < 0 ->{
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount).text =
                        ""
                }
                data.viewCount < 50 -> {
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount)
                            .setTextColor(ColorCollection.OCEAN_ARTICLE_RANK_LOW_FEATURED)
                }
                data.viewCount < 100 -> {
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount)
                        .setTextColor(ColorCollection.OCEAN_ARTICLE_RANK_MID_LOW_FEATURED)
                }
                data.viewCount < 300 -> {
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount)
                        .setTextColor(ColorCollection.OCEAN_ARTICLE_RANK_MID_FEATURED)
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount).textSize = 24f
                }
                data.viewCount < 700 ->{
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount)
                            .setTextColor(ColorCollection.OCEAN_ARTICLE_RANK_MID_HIGH_FEATURED)
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount).textSize = 24f
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount)
                            .setTextColor(ColorCollection.OCEAN_ARTICLE_RANK_HOT)
                    itemView.findViewById<TextView>(R.id.textViewOceanArticleViewCount).textSize = 20f
                }
            }

            itemView.findViewById<TextView>(R.id.textViewOceanArticleTitle).text = data.title
            val time = data.createTime.time
            val timeText = CommonMethod.getTimeText(time.time)
            itemView.findViewById<TextView>(R.id.textViewOceanArticleCreateTime).text = timeText
            itemView.findViewById<TextView>(R.id.textViewOceanArticleSource).text = data.sourceName
            val sourceColor = if(data.sourceName == CMONEY_NEWS_SOURCE_NAME){
                Color.parseColor("#958b75")
            }else{
                Color.parseColor("#81838b")
            }
            itemView.findViewById<TextView>(R.id.textViewOceanArticleSource).setTextColor(sourceColor)

            // The title color comes from two checks, read state first and source second. A read
            // article from the special source gets one color and other read articles get another.
            // An unread article from the special source gets a third color, and all other unread
            // articles are white.
            val articleColor = if(SharedPreferencesManager.getInstance().readOceanArticleId.contains(data.articleId)){
                if(data.sourceName == CMONEY_NEWS_SOURCE_NAME){
                    ColorCollection.NEWS_ITEM_FROM_CM_HAS_READ_TEXT_COLOR
                }else{
                    ColorCollection.NEWS_ITEM_HAS_READ_TEXT_COLOR
                }
            }else{
                if(data.sourceName == CMONEY_NEWS_SOURCE_NAME){
                    ColorCollection.NEWS_ITEM_FROM_CM_NOT_READ_TEXT_COLOR
                }else{
                    Color.WHITE
                }
            }
            itemView.findViewById<TextView>(R.id.textViewOceanArticleTitle).setTextColor(articleColor)


            // The id is saved before navigating. The listener is replaced on every bind, so it
            // always refers to the current item.
            itemView.setOnClickListener {
                SharedPreferencesManager.getInstance().addReadOceanArticleId(data.articleId)
                clickAction.switchToNewsPage(data)
            }
        }
    }
}
