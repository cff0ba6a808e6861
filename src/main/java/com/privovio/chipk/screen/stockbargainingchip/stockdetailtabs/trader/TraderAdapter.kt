/*
 * Shows trader records as list rows, binding each row with its own record and the record after it.
 * Rows match by date, and contents match by full equality.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.TraderData

class TraderAdapter : ListAdapter<TraderData, TraderViewHolder>(object : DiffUtil.ItemCallback<TraderData>() {

    override fun areItemsTheSame(oldItem: TraderData, newItem: TraderData): Boolean {
        // Rows whose records share a date count as the same row, so a record that changes but
        // keeps its date is updated in place.
        return oldItem.date == newItem.date
    }

    override fun areContentsTheSame(oldItem: TraderData, newItem: TraderData): Boolean {
        return oldItem == newItem
    }
}) {
    override fun getItemCount(): Int {
        // The last record in the submitted list gets no row of its own. It is only passed as the
        // next item of the row before it. For example, 5 records give 4 rows.
        return super.getItemCount() - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TraderViewHolder {
        return parent.inflate(R.layout.item_large_trader).let {
            TraderViewHolder(
                it
            )
        }
    }

    override fun onBindViewHolder(holder: TraderViewHolder, position: Int) {
        // The following record is passed only while currentList has an index beyond the holder's
        // adapter position. Otherwise nextItem is null.
        holder.onBind(
            item = getItem(position),
            nextItem = if (currentList.size - 1 > holder.adapterPosition)
                getItem(position + 1)
            else
                null
        )
    }
}
