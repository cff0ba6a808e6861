/*
 * Shows RecommendToolsItem entries as icon-and-name tiles in the More page's grid item layout. A
 * tap passes the whole item to the callback, which decides what to open.
 */
package com.privovio.chipk.screen.mainpage.other.recommendtools

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R

/** The recommended apps; a tap hands the app to [onClick]. */
class RecommendToolsAdapter(private val onClick: (RecommendToolsItem) -> Unit) :
    ListAdapter<RecommendToolsItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<RecommendToolsItem>() {
        /**
         * Rows are matched by store URL, so each recommended app needs a distinct one.
         */
        override fun areItemsTheSame(oldItem: RecommendToolsItem, newItem: RecommendToolsItem) = oldItem.appStoreUrl == newItem.appStoreUrl
        /**
         * This is data-class equality over all four fields, so a changed ad image URL also rebinds
         * the row.
         */
        override fun areContentsTheSame(oldItem: RecommendToolsItem, newItem: RecommendToolsItem) = oldItem == newItem
    }) {

    // The layout is shared with the More page's grid, so the same view ids are looked up on bind.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_other_feature_grid, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<ImageView>(R.id.feature_icon_imageView).setImageResource(item.icon)
        holder.itemView.findViewById<TextView>(R.id.feature_title_textView).text = item.name
        // The listener captures this bind's item and is replaced on every bind, since holders are
        // recycled.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
