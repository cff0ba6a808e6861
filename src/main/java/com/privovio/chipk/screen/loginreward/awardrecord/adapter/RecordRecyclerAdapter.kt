/*
 * Shows the member's received login rewards as a list. ListAdapter holds the submitted list and
 * diffs each new one against the old with DIFF. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the RewardItem at that position. A tap on the row passes that
 * same item to onClick.
 */
package com.privovio.chipk.screen.loginreward.awardrecord.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.loginreward.main.data.RewardItem
import module.ChipKImage

/** The received rewards, one row each; a tap hands the reward to [onClick]. */
class RecordRecyclerAdapter(private val onClick: (RewardItem) -> Unit) :
    ListAdapter<RewardItem, RecordRecyclerAdapter.ViewHolder>(DIFF) {

    /**
     * Looks the three views up once per inflated row, so a bind only sets their content.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.record_icon_imageView)
        val name: TextView = view.findViewById(R.id.record_name_textView)
        val detail: TextView = view.findViewById(R.id.record_detail_textView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_award_record, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.detail.text = item.giftDetail
        ChipKImage.displayImage(holder.itemView.context, item.image, holder.icon)
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<RewardItem>() {
            // Identity here is full data-class equality, so a reward with any field changed counts
            // as a different item and is removed and inserted rather than rebound in place.
            override fun areItemsTheSame(oldItem: RewardItem, newItem: RewardItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: RewardItem, newItem: RewardItem) = oldItem == newItem
        }
    }
}
