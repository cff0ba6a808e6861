/*
 * Holds the two adapters of the intraday stats list: a single header row and the held-stock rows,
 * plus the sign-to-colour rule used by those rows. The header adapter only draws the current
 * strategy and reports taps. The order itself arrives already applied in the list given to
 * IntradayAdapter, and the view model's clickHeader turns a tap into the next strategy.
 */
package com.privovio.chipk.screen.mainpage.inventory.intraday

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.extension.setDrawable
import module.DECIMAL_FORMATTER_HUNDREDTHS
import module.INTEGER_FORMATTER_THOUSAND_GROUPING
import module.INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER
import module.chipk.ColorCollection

/**
 * Maps a value's sign to the rise, fall or flat colour. NaN compares false both ways, so it falls
 * through to the flat colour.
 */
internal fun signColor(value: Double) = when {
    value > 0 -> ColorCollection.PRICE_GO_UP
    value < 0 -> ColorCollection.PRICE_GO_DOWN
    else -> ColorCollection.PRICE_MAINTAIN_WHITE
}

/** The held stocks' rows: stock, price and change, net shares and today's income; a tap opens the stock. */
class IntradayAdapter(
    private val onClick: (IntradayStat) -> Unit
) : ListAdapter<IntradayStat, IntradayAdapter.ViewHolder>(object : DiffUtil.ItemCallback<IntradayStat>() {
    /**
     * Rows match by stock id alone, so each stock is one row however it is held.
     */
    override fun areItemsTheSame(oldItem: IntradayStat, newItem: IntradayStat) = oldItem.stockId == newItem.stockId
    override fun areContentsTheSame(oldItem: IntradayStat, newItem: IntradayStat) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_inventory_intraday_stat))

    // The listener captures this bind's stat, so a tap reports the values from the last bind.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stat = getItem(position)
        holder.itemView.setOnClickListener { onClick(stat) }
        holder.stockName.text = stat.stockName
        holder.stockId.text = stat.stockId
        // A missing price, held as NaN, shows as a dash.
        holder.price.text = if (stat.price.isNaN()) "-" else DECIMAL_FORMATTER_HUNDREDTHS.format(stat.price)
        holder.priceChanged.text = if (stat.priceChangedPercentage.isNaN()) "-" else DECIMAL_FORMATTER_HUNDREDTHS.format(stat.priceChangedPercentage) + "%"
        // The colour follows the absolute change, while the text shows the percentage.
        holder.priceChanged.setTextColor(signColor(stat.priceChanged))
        holder.shares.text = INTEGER_FORMATTER_THOUSAND_GROUPING.format(stat.shares)
        // income is shares times priceChanged, so a NaN change shows a dash in the flat colour. A
        // zero-share row with a known change shows 0 in the flat colour.
        holder.income.text = if (stat.income.isNaN()) "-" else INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER.format(stat.income)
        holder.income.setTextColor(signColor(stat.income))
    }

    // Views are looked up once per holder, not on each bind.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stockName: TextView = view.findViewById(R.id.stock_name_textView)
        val stockId: TextView = view.findViewById(R.id.stock_id_textView)
        val price: TextView = view.findViewById(R.id.price_textView)
        val priceChanged: TextView = view.findViewById(R.id.price_changed_textView)
        val shares: TextView = view.findViewById(R.id.shares_textView)
        val income: TextView = view.findViewById(R.id.income_textView)
    }
}

/** The one header row of the intraday list: its columns show the current order and are tapped to change it. */
class HeaderAdapter(
    private val onClick: (Header) -> Unit
) : ListAdapter<IntradaySortStrategy, HeaderAdapter.ViewHolder>(object : DiffUtil.ItemCallback<IntradaySortStrategy>() {
    /**
     * With a single item, any old and new strategy count as the same row. A changed strategy
     * rebinds the header in place, and an equal one skips the bind.
     */
    override fun areItemsTheSame(oldItem: IntradaySortStrategy, newItem: IntradaySortStrategy) = true
    override fun areContentsTheSame(oldItem: IntradaySortStrategy, newItem: IntradaySortStrategy) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_inventory_intraday_header))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val strategy = getItem(position)
        // Each column takes its arrow from the strategy and reports its own Header on tap.
        holder.columns.forEach { (header, textView) ->
            textView.setDrawable(end = strategy.drawableFor(header))
            textView.setOnClickListener { onClick(header) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This pairing decides which column each tap sorts by; a new sortable column needs an
         * entry here and in Header.
         */
        val columns = listOf(
            Header.Stock to view.findViewById<TextView>(R.id.stock_header_textView),
            Header.PriceChanged to view.findViewById<TextView>(R.id.price_changed_header_textView),
            Header.Income to view.findViewById<TextView>(R.id.income_header_textView)
        )
    }
}
