/*
 * Shows a mixed list of news articles and native ads in a RecyclerView, picking a layout and
 * holder for each row from the item's type code. The ListAdapter diffs submitted lists with
 * ItemCallback, so only changed rows are rebound. Each holder gets the shared click callback and
 * its position when bound.
 */
package com.privovio.chipk.screen.news.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.R
import com.privovio.chipk.screen.news.list.viewholders.AdViewHolder
import com.privovio.chipk.screen.news.list.viewholders.BaseViewHolder
import com.privovio.chipk.screen.news.list.viewholders.NewsViewHolder

class NewsListAdapter(
    private val clickAction: BaseViewHolder.ClickAction
) : ListAdapter<NewsListViewData, BaseViewHolder>(ItemCallback()) {

    override fun getItemViewType(position: Int): Int {
        // The item's own type code, 1 for an article and 2 for an ad, drives onCreateViewHolder.
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any code other than the ad code gets the article layout, so an unknown code still shows
        // as an article.
        return if (viewType == NewsDataType.AD_VIEW_DATA.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_admob_layout, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ocean_article_item,
                parent, false)
            NewsViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(getItem(position), clickAction, position)
    }

    private class ItemCallback : DiffUtil.ItemCallback<NewsListViewData>() {
        override fun areItemsTheSame(oldItem: NewsListViewData, newItem: NewsListViewData): Boolean {
            // Checking the classes first makes the casts inside the when branches match the branch
            // type, and items of different classes never count as the same row.
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is NewsListViewData.NewsArticleViewViewData -> {
                        // Articles count as the same row when their article ids match, so a
                        // changed like count rebinds the row instead of replacing it.
                        oldItem.articleId == (newItem as NewsListViewData.NewsArticleViewViewData).articleId
                    }
                    is NewsListViewData.AdViewData -> {
                        // Ads count as the same row when their headlines match.
                        oldItem.adData.headline == (newItem as NewsListViewData.AdViewData).adData.headline
                    }
                }
            }
            else false
        }

        override fun areContentsTheSame(oldItem: NewsListViewData, newItem: NewsListViewData): Boolean {
            // Content equality is data-class equals, which compares every constructor field.
            return oldItem.equals(newItem)
        }
    }
}
