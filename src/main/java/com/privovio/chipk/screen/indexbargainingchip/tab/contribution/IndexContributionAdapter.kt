/*
 * Shows IndexContributionData rows in a RecyclerView, diffing lists by stockId and then by full
 * data equality. When an item's price changed, the diff sends a payload so that only the price is
 * rebound; any other content change leads to a full bind. Clicks come back from the holder as an
 * adapter position, which is turned into the current item and handed to clickAction.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate

class IndexContributionAdapter(private val clickAction: (IndexContributionData) -> Unit) :
    ListAdapter<IndexContributionData, IndexContributionViewHolder>(
        object : DiffUtil.ItemCallback<IndexContributionData>() {
            override fun areItemsTheSame(
                oldItem: IndexContributionData,
                newItem: IndexContributionData
            ): Boolean {
                return oldItem.stockId == newItem.stockId
            }

            override fun areContentsTheSame(
                oldItem: IndexContributionData,
                newItem: IndexContributionData
            ): Boolean {
                return oldItem == newItem
            }

            /**
             * Price is checked first, so if both price and rank changed, only PRICE_PAYLOAD is
             * sent. A change limited to other fields returns null.
             */
            override fun getChangePayload(
                oldItem: IndexContributionData,
                newItem: IndexContributionData
            ): Any? {
                return if (oldItem.price != newItem.price) {
                    PRICE_PAYLOAD
                } else if (oldItem.rank != newItem.rank)
                    RANK_PAYLOAD
                else null
            }
        }
    ) {
    // Positions outside 0 until itemCount, such as -1, are ignored instead of reaching getItem,
    // which would throw on them.
    private val onPositionClickListener: (Int) -> Unit = { holderAdapterPosition ->
        val itemCount = itemCount
        if (holderAdapterPosition in 0 until itemCount) {
            val data = getItem(holderAdapterPosition)
            clickAction(data)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IndexContributionViewHolder {
        val v = parent.inflate(R.layout.index_contribution_item)
        return IndexContributionViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: IndexContributionViewHolder,
        position: Int
    ) {
        holder.onBind(getItem(position), onPositionClickListener)
    }

    override fun onBindViewHolder(
        holder: IndexContributionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. RANK_PAYLOAD, or no payload at all, falls back to a
        // full bind.
        if (payloads.isNotEmpty() && payloads[0] == PRICE_PAYLOAD) {
            holder.onBindPrice(getItem(position))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    // The holder releases its own state before the base class finishes recycling it.
    override fun onViewRecycled(holder: IndexContributionViewHolder) {
        holder.onRecycler()
        super.onViewRecycled(holder)
    }

    companion object {
        /**
         * Each payload is a distinct object, so payloads are told apart by identity.
         */
        private val RANK_PAYLOAD = Any()
        private val PRICE_PAYLOAD = Any()
    }
}
