/*
 * Shows the holdings through a ListAdapter keyed by DIFF, so each list the page submits is diffed
 * by stock id and only changed rows rebind. The grid layout manager is shared with the page, and
 * its span count is read at every bind to decide whether a row is laid out vertically as a card or
 * horizontally as a line. Taps go back through onViewHolderEvent with the item at the holder's
 * current position.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import module.StockUtils
import module.chipk.CommonMethod

/**
 * The holdings as rows (one column) or cards (the grid's columns): quote, change and, after
 * hours, the main-force levels; a tap opens the stock.
 */
class InventoryStockAdapter(
    private val gridLayoutManager: GridLayoutManager,
    private val onViewHolderEvent: (event: ViewHolderEvent, inventoryStock: InventoryStock) -> Unit
) : ListAdapter<InventoryStock, InventoryStockAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_inventory_stock)).apply {
            // The listener is set once per holder and reads adapterPosition at tap time, so it
            // follows whatever item the holder is later bound to.
            itemView.setOnClickListener {
                // A holder that was removed, or whose change is still pending, reports
                // NO_POSITION, and getItem(-1) would fail, so such taps are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onViewHolderEvent(ViewHolderEvent.CHECK_STOCK, getItem(adapterPosition))
                }
            }
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The layout is read only at bind time, so rows that are already bound keep their
        // orientation until they are bound again.
        holder.bind(getItem(position), isGrid = gridLayoutManager.spanCount > 1)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.stock_name_textView)
        private val price = view.findViewById<TextView>(R.id.stock_price_textView)
        private val change = view.findViewById<TextView>(R.id.quote_change_textView)
        private val mainForce = view.findViewById<TextView>(R.id.main_force_textView)

        /**
         * Every view is set on every bind, visibility included, because a recycled holder still
         * carries whatever the previous item set.
         */
        fun bind(item: InventoryStock, isGrid: Boolean) {
            (itemView as LinearLayout).orientation = if (isGrid) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            name.text = "${item.stockName}\n${item.stockId}"
            price.text = StockUtils.formatPrice(item.price)
            change.text = StockUtils.formatQuoteChanged(item.priceChangedPercentage)
            // Price and change share one colour, taken from the percentage through CommonMethod.
            val color = CommonMethod.getQuoteChangeColor(item.priceChangedPercentage)
            price.setTextColor(color)
            change.setTextColor(color)
            // Levels are shown only for after-hours items, but the text is still filled in while
            // hidden.
            mainForce.isVisible = item.isAfterHours
            // Each level becomes a word through index level + 2, clamped to 0..4 so that
            // out-of-range levels show the end words. For example, levels -2, 0 and 3 give indexes
            // 0, 2 and 4.
            mainForce.text = listOf(item.oneDayMainForce, item.fiveDayMainForce, item.twentyDayMainForce)
                .joinToString(" ") { MAIN_FORCE_WORDS[(it + 2).coerceIn(0, 4)] }
        }
    }

    private companion object {
        /** Main-force levels -2 to 2, over 1, 5 and 20 days. */
        val MAIN_FORCE_WORDS = listOf("大賣", "賣", "持平", "買", "大買")

        /**
         * Rows are the same item when their stock ids match, and have the same content only when
         * every field, price included, is equal, so each tick that moves a price rebinds its row.
         */
        val DIFF = object : DiffUtil.ItemCallback<InventoryStock>() {
            override fun areItemsTheSame(oldItem: InventoryStock, newItem: InventoryStock) = oldItem.stockId == newItem.stockId
            override fun areContentsTheSame(oldItem: InventoryStock, newItem: InventoryStock) = oldItem == newItem
        }
    }
}
