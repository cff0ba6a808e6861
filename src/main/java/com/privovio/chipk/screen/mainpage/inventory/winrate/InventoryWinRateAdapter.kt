/*
 * Binds win-rate items to rows through a ListAdapter diffed by stock id, so a newly sorted list
 * from the page turns into row moves. Profit is printed with a signed, grouped integer formatter
 * and coloured by signColor of its value. The win rate is printed with DECIMAL_FORMATTER_TENTHS
 * and a percent sign, or as a dash when it is NaN.
 */
package com.privovio.chipk.screen.mainpage.inventory.winrate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.mainpage.inventory.intraday.signColor
import module.DECIMAL_FORMATTER_TENTHS
import module.INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER

/** The win-rate rows: stock, profit (coloured by sign) and win rate; a tap opens the stock. */
class InventoryWinRateAdapter(
    private val onClickItem: (InventoryWinRateItem) -> Unit
) : ListAdapter<InventoryWinRateItem, InventoryWinRateAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_inventory_win_rate))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The listener is set on each bind and captures this item, so a recycled row always opens
        // the stock it now shows.
        holder.itemView.setOnClickListener { onClickItem(item) }
        holder.stockName.text = item.stockName
        holder.stockId.text = item.stockId
        holder.profit.text = INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER.format(item.profit)
        holder.profit.setTextColor(signColor(item.profit.toDouble()))
        // NaN marks a stock that has no rate, so it gets a dash instead of a formatted number.
        holder.winRate.text = if (item.winRate.isNaN()) "-" else DECIMAL_FORMATTER_TENTHS.format(item.winRate) + "%"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stockName: TextView = view.findViewById(R.id.stock_name_textView)
        val stockId: TextView = view.findViewById(R.id.stock_id_textView)
        val profit: TextView = view.findViewById(R.id.profit_textView)
        val winRate: TextView = view.findViewById(R.id.win_rate_textView)
    }

    private object Diff : DiffUtil.ItemCallback<InventoryWinRateItem>() {
        /**
         * A data class that compares equal means there is nothing to rebind.
         */
        override fun areItemsTheSame(oldItem: InventoryWinRateItem, newItem: InventoryWinRateItem) = oldItem.stockId == newItem.stockId
        override fun areContentsTheSame(oldItem: InventoryWinRateItem, newItem: InventoryWinRateItem) = oldItem == newItem
    }
}
