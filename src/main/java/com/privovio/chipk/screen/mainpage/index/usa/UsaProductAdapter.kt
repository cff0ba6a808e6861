/*
 * Binds UsaProduct rows through ListAdapter's diffing, matching rows by id. When a matched row
 * keeps its name and country, the diff hands over a payload and only the prices are rebound.
 * Otherwise the full bind runs. Taps are mapped back to an item through the position the holder
 * reports at tap time.
 */
package com.privovio.chipk.screen.mainpage.index.usa

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * The foreign product rows; a row whose prices alone changed is rebound with a flash.
 */
class UsaProductAdapter(
    private val onItemClicked: (UsaProduct) -> Unit
) : ListAdapter<UsaProduct, UsaProductViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UsaProductViewHolder(parent)

    override fun onBindViewHolder(holder: UsaProductViewHolder, position: Int) {
        // The item is looked up again at tap time, so a row that moved since binding still opens
        // the product it now shows. A holder no longer in the list reports nothing.
        holder.bind(getItem(position)) { adapterPosition ->
            if (adapterPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                onItemClicked(getItem(adapterPosition))
            }
        }
    }

    override fun onBindViewHolder(holder: UsaProductViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads may merge from several diffs; any price payload picks the partial bind, and an
        // empty list falls back to the full bind.
        if (payloads.contains(PRICE_CHANGED)) holder.bindPriceChanged(getItem(position))
        else onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: UsaProductViewHolder) = holder.recycle()

    companion object {
        private const val PRICE_CHANGED = "priceChanged"

        private val DIFF = object : DiffUtil.ItemCallback<UsaProduct>() {
            override fun areItemsTheSame(oldItem: UsaProduct, newItem: UsaProduct) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: UsaProduct, newItem: UsaProduct) = oldItem == newItem
            // DiffUtil asks for a payload only for same-id items with unequal contents. An equal
            // name and country therefore mean only the price fields differ.
            override fun getChangePayload(oldItem: UsaProduct, newItem: UsaProduct): Any? =
                if (oldItem.productName == newItem.productName && oldItem.country == newItem.country) PRICE_CHANGED else null
        }
    }
}
