/*
 * A ListAdapter that diffs industries by name and shows each with a signed percentage.
 * changeColor, shared by the other adapters in this package, maps the sign of a change to one of
 * three ColorCollection colours.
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
import module.chipk.ColorCollection
import module.usecase.dawnreport.IndustryChange

/** An industry a cell: its name and change percent. */
class DawnReportIndustryAdapter :
    ListAdapter<IndustryChange, DawnReportIndustryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<IndustryChange>() {
        /**
         * Identity is the name, so duplicate names count as the same item.
         */
        override fun areItemsTheSame(oldItem: IndustryChange, newItem: IndustryChange) = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: IndustryChange, newItem: IndustryChange) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_dawn_report_industry, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.name_textView)
        private val change = view.findViewById<TextView>(R.id.change_textView)

        fun bind(industry: IndustryChange) {
            name.text = industry.name
            // Two decimals and a sign: 1.234 becomes +1.23%, -0.5 becomes -0.50%, and zero becomes
            // +0.00%.
            change.text = "%+.2f%%".format(industry.changePercent)
            change.setTextColor(changeColor(industry.changePercent))
        }
    }
}

/** Rises red, falls green, no change dark grey. */
internal fun changeColor(change: Double) = when {
    // Neither -0.0 nor NaN is above or below zero, so both get PRICE_MAINTAIN.
    change > 0 -> ColorCollection.PRICE_GO_UP
    change < 0 -> ColorCollection.PRICE_GO_DOWN
    else -> ColorCollection.PRICE_MAINTAIN
}
