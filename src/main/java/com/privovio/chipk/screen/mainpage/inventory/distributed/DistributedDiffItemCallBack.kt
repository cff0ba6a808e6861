/*
 * Lets a ListAdapter of DistributedData match rows by stock and trading type, so one stock held
 * two ways stays two rows. A row is redrawn only when data class equality finds a change.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import androidx.recyclerview.widget.DiffUtil

/** A row is one stock under one trading type. */
class DistributedDiffItemCallBack : DiffUtil.ItemCallback<DistributedData>() {
    override fun areItemsTheSame(oldItem: DistributedData, newItem: DistributedData) =
        oldItem.stockId == newItem.stockId && oldItem.tradeType == newItem.tradeType

    override fun areContentsTheSame(oldItem: DistributedData, newItem: DistributedData) = oldItem == newItem
}
