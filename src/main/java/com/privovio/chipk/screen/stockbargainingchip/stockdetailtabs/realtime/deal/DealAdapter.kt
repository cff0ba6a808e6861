/*
 * Binds the trade detail list and diffs each submitted list against the previous one.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/** The trade detail rows, newest first. */
class DealAdapter : ListAdapter<Deal, DealViewHolder>(object : DiffUtil.ItemCallback<Deal>() {
    /**
     * A trade is identified by its tick time together with its total volume, so two trades in the
     * same tick stay distinct when their totals differ.
     */
    override fun areItemsTheSame(oldItem: Deal, newItem: Deal) = oldItem.tickTime == newItem.tickTime && oldItem.totalVolume == newItem.totalVolume
    override fun areContentsTheSame(oldItem: Deal, newItem: Deal) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DealViewHolder(parent)

    override fun onBindViewHolder(holder: DealViewHolder, position: Int) = holder.bind(getItem(position))
}
