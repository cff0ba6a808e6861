/*
 * Renders AssetStock holdings through ListAdapter. Rows are keyed by stock and trading type, so
 * one stock held two ways shows as two rows. The diff gives a payload only when an already known
 * price moves, and the partial bind turns that payload into bind's changed flag.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The holdings with their profit; a row whose price moved flashes, a tap opens the stock. */
class InventoryAssetAdapter(
    private val onViewHolderClickListener: (event: AssetViewHolderEvent, assetStock: AssetStock) -> Unit
) : ListAdapter<AssetStock, AssetStockViewHolder>(DIFF) {

    /**
     * Every row uses the realtime holder. The listener is set once per holder and reads the
     * current position on each tap, so a recycled holder reports the item it now shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetStockViewHolder =
        AssetRealtimeStockViewHolder(parent).apply {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onViewHolderClickListener(AssetViewHolderEvent.CHECK_STOCK, getItem(adapterPosition))
                }
            }
        }

    /**
     * Full binds never flash.
     */
    override fun onBindViewHolder(holder: AssetStockViewHolder, position: Int) {
        holder.bind(getItem(position), false)
    }

    override fun onBindViewHolder(holder: AssetStockViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any payload, including several merged ones, means changed; an empty list, as on a full
        // rebind, means no flash.
        holder.bind(getItem(position), payloads.isNotEmpty())
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AssetStock>() {
            override fun areItemsTheSame(oldItem: AssetStock, newItem: AssetStock) =
                oldItem.stockId == newItem.stockId && oldItem.tradeType == newItem.tradeType

            override fun areContentsTheSame(oldItem: AssetStock, newItem: AssetStock) = oldItem == newItem

            // The NaN check matters because NaN never equals itself, so a holding priced for the
            // first time would otherwise flash. Example: NaN to 52.0 gives no payload, and 52.0 to
            // 52.5 gives true.
            override fun getChangePayload(oldItem: AssetStock, newItem: AssetStock): Any? =
                if (oldItem.closingPrice != newItem.closingPrice && !oldItem.closingPrice.isNaN()) true else null
        }
    }
}
