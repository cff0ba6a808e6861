/*
 * Binds the pinned indexes into compact rows of name, price and change, with both numbers coloured
 * by the change. A tap reports the row's position rather than the product. ProductWithPriceDiff,
 * shared with the listed adapter, matches rows by product id and rebinds them when any field
 * changes.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.pinned

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.mainpage.index.taiwanindex.ProductWithPrice
import module.StockUtils

/** The pinned indexes above the chart; a tap gives the tapped position. */
class PinnedTaiwanIndexAdapter(private val onPositionClick: (Int) -> Unit) :
    ListAdapter<ProductWithPrice, PinnedTaiwanIndexAdapter.ViewHolder>(ProductWithPriceDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.layoutInflater.inflate(R.layout.item_pinned_taiwan_index, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val color = StockUtils.getRelativePriceColor(item.priceChanged)
        holder.name.text = item.name
        holder.price.text = StockUtils.formatPrice(item.closePrice)
        holder.price.setTextColor(color)
        holder.priceChanged.text = StockUtils.formatPriceChanged(item.closePrice, item.priceChanged)
        holder.priceChanged.setTextColor(color)
        // The position is read at tap time, not bind time, so it follows rows moved since binding.
        // A row being removed reports RecyclerView.NO_POSITION, which is -1.
        holder.itemView.setOnClickListener { onPositionClick(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.pinned_name_textView)
        val price: TextView = view.findViewById(R.id.pinned_price_textView)
        val priceChanged: TextView = view.findViewById(R.id.pinned_price_changed_textView)
    }
}

/** Rows are the same product by id. */
object ProductWithPriceDiff : DiffUtil.ItemCallback<ProductWithPrice>() {
    /**
     * Only the id decides identity; equality decides whether a row is rebound.
     */
    override fun areItemsTheSame(oldItem: ProductWithPrice, newItem: ProductWithPrice) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ProductWithPrice, newItem: ProductWithPrice) = oldItem == newItem
}
