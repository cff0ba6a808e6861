/*
 * A ListAdapter that diffs indices by id. bind looks up a display name and formats the price, then
 * the change, in one of two formats depending on whether the id is a futures contract. The colour
 * always follows the sign of the point change.
 */
package com.privovio.chipk.screen.dawnreport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.dawnreport.getInternationalDisplayName
import com.privovio.chipk.screen.dawnreport.getTaiwanIndexDisplayName
import com.privovio.chipk.screen.dawnreport.isFutures
import module.usecase.dawnreport.StockIndex

/** One index a row: name, price, and its change coloured by direction. */
class DawnReportStockIndexAdapter :
    ListAdapter<StockIndex, DawnReportStockIndexAdapter.ViewHolder>(object : DiffUtil.ItemCallback<StockIndex>() {
        /**
         * Identity is the id, which is also the key for the name lookups and isFutures.
         */
        override fun areItemsTheSame(oldItem: StockIndex, newItem: StockIndex) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: StockIndex, newItem: StockIndex) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_dawn_report_index, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.name_textView)
        private val price = view.findViewById<TextView>(R.id.price_textView)
        private val change = view.findViewById<TextView>(R.id.change_textView)

        fun bind(index: StockIndex) {
            // The international name comes first, then the Taiwan name, and an id known to neither
            // is shown as it is.
            val displayName = getInternationalDisplayName(index.id) ?: getTaiwanIndexDisplayName(index.id) ?: index.id
            name.text = displayName
            // Grouped with two decimals: 17234.5 becomes 17,234.50.
            price.text = "%,.2f".format(index.price)
            // Futures move in points; the indices show their percentage as well.
            change.text = if (isFutures(index.id)) "%+,.0f".format(index.change)
            else "%+,.2f (%+.2f%%)".format(index.change, index.changePercent)
            // The colour follows the point change, for futures and indices alike.
            change.setTextColor(changeColor(index.change))
        }
    }
}
