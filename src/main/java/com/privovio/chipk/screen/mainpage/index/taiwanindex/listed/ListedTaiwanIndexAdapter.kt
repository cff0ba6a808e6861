/*
 * Binds the non-pinned indexes into rows of name, price, change and change percentage, with the
 * three numbers coloured by the price change. Rows are matched by product id through
 * ProductWithPriceDiff, which the pinned list shares, so a new quote updates a row in place.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.listed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.mainpage.index.taiwanindex.ProductWithPrice
import com.privovio.chipk.screen.mainpage.index.taiwanindex.pinned.ProductWithPriceDiff
import module.StockUtils

/** The other indexes, one row each; a tap gives the product. */
class ListedTaiwanIndexAdapter(private val onProductClick: (ProductWithPrice) -> Unit) :
    ListAdapter<ProductWithPrice, ListedTaiwanIndexAdapter.ViewHolder>(ProductWithPriceDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.layoutInflater.inflate(R.layout.item_listed_taiwan_index, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val color = StockUtils.getRelativePriceColor(item.priceChanged)
        holder.name.text = item.name
        holder.price.text = StockUtils.formatPrice(item.closePrice)
        holder.priceChanged.text = StockUtils.formatPriceChanged(item.closePrice, item.priceChanged)
        holder.percentage.text = StockUtils.formatQuoteChanged(item.priceChangedPercentage)
        // The name keeps its layout colour.
        listOf(holder.price, holder.priceChanged, holder.percentage).forEach { it.setTextColor(color) }
        // The click captures the bound item and any rebind replaces it, so the callback gets the
        // row's current product with its latest price.
        holder.itemView.setOnClickListener { onProductClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.listed_name_textView)
        val price: TextView = view.findViewById(R.id.listed_price_textView)
        val priceChanged: TextView = view.findViewById(R.id.listed_price_changed_textView)
        val percentage: TextView = view.findViewById(R.id.listed_price_changed_percentage_textView)
    }
}
