/*
 * Binds industry items into rows of the listed-index row layout, colouring the three number
 * columns by the item's price change. DiffUtil keys rows by industry, so a new quote for the same
 * industry updates its row in place instead of removing and inserting it.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.layoutInflater
import module.StockUtils

/** One row per industry: name, price and change; a tap gives the item. */
class DetailMarketsPerformanceAdapter(private val onItemClick: (DetailMarketsPerformanceItem) -> Unit) :
    ListAdapter<DetailMarketsPerformanceItem, DetailMarketsPerformanceAdapter.ViewHolder>(object : DiffUtil.ItemCallback<DetailMarketsPerformanceItem>() {
        /**
         * Rows are the same when the industry is equal. Contents are the same only when every
         * field, prices included, is equal, so any price change rebinds the row.
         */
        override fun areItemsTheSame(oldItem: DetailMarketsPerformanceItem, newItem: DetailMarketsPerformanceItem) = oldItem.industry == newItem.industry
        override fun areContentsTheSame(oldItem: DetailMarketsPerformanceItem, newItem: DetailMarketsPerformanceItem) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.layoutInflater.inflate(R.layout.item_listed_taiwan_index, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val color = StockUtils.getRelativePriceColor(item.industryPriceChanged)
        holder.name.text = item.industry.name
        holder.price.text = StockUtils.formatPrice(item.industryPrice)
        holder.priceChanged.text = StockUtils.formatPriceChanged(item.industryPrice, item.industryPriceChanged)
        holder.quoteChanged.text = StockUtils.formatQuoteChanged(item.industryQuoteChanged)
        // The name keeps its layout colour; only the numbers follow the change.
        listOf(holder.price, holder.priceChanged, holder.quoteChanged).forEach { it.setTextColor(color) }
        // Each bind replaces the listener, so a tap always hands over the item last bound to this
        // row.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.listed_name_textView)
        val price: TextView = view.findViewById(R.id.listed_price_textView)
        val priceChanged: TextView = view.findViewById(R.id.listed_price_changed_textView)
        val quoteChanged: TextView = view.findViewById(R.id.listed_price_changed_percentage_textView)
    }
}
