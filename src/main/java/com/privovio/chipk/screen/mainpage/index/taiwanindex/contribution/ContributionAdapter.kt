/*
 * Shows stock contribution rows in a diffing list, matching rows by stockId and passing each
 * tapped item to the caller's clickAction. When an item with the same stockId changes, the diff
 * always attaches a payload, so the row takes the partial bind path: the holder refreshes only the
 * contribution value and flashes, instead of rebinding the whole row.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate

class ContributionAdapter(private val clickAction: (StockContribution) -> Unit) :
    ListAdapter<StockContribution, ContributionViewHolder>(object :
        DiffUtil.ItemCallback<StockContribution>() {
        override fun areItemsTheSame(
            oldItem: StockContribution,
            newItem: StockContribution
        ): Boolean {
            return oldItem.stockId == newItem.stockId
        }

        override fun areContentsTheSame(
            oldItem: StockContribution,
            newItem: StockContribution
        ): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: StockContribution,
            newItem: StockContribution
        ): Any? {
            // Any non-null payload works here, because the three-argument onBindViewHolder only
            // checks whether the payload list is empty.
            return PAYLOAD
        }
    }) {

    companion object {
        private val PAYLOAD = Any()
    }

    private val onPositionClickListener: (Int) -> Unit = { position ->
        if (position in 0 until itemCount) {
            clickAction(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributionViewHolder {
        return ContributionViewHolder(parent.inflate(R.layout.index_page_contribution_top_item))
    }

    override fun onBindViewHolder(holder: ContributionViewHolder, position: Int) {
        holder.bind(getItem(position), onPositionClickListener)
    }

    override fun onBindViewHolder(
        holder: ContributionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            holder.onBindValue(getItem(position))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewRecycled(holder: ContributionViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
