/*
 * Renders OtherFeatureItem entries in a RecyclerView through ListAdapter, diffing them by title.
 * Each bound row gets its item's icon, label and click action. The caller picks the layout, which
 * must contain feature_icon_imageView and feature_title_textView.
 */
package com.privovio.chipk.screen.mainpage.other.otherfeature

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R

/** The More page's entries, each an icon and a label drawn with [itemLayout]. */
class OtherFeatureAdapter(@LayoutRes private val itemLayout: Int) :
    ListAdapter<OtherFeatureItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<OtherFeatureItem>() {
        /**
         * A row's identity is its title alone, so titles must be unique within one submitted list
         * for the diff to pair rows correctly.
         */
        override fun areItemsTheSame(oldItem: OtherFeatureItem, newItem: OtherFeatureItem) = oldItem.title == newItem.title
        /**
         * onClick is not compared, so a new item with the same title and icon is not rebound, and
         * the row keeps the listener from its last bind.
         */
        override fun areContentsTheSame(oldItem: OtherFeatureItem, newItem: OtherFeatureItem) =
            oldItem.title == newItem.title && oldItem.drawableId == newItem.drawableId
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<ImageView>(R.id.feature_icon_imageView).setImageResource(item.drawableId)
        holder.itemView.findViewById<TextView>(R.id.feature_title_textView).text = item.title
        // The listener is set on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener { item.onClick() }
    }
}
