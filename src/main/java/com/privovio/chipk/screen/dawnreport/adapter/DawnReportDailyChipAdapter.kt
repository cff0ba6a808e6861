/*
 * A ListAdapter: the submitted list is diffed by name and content, and each row shows a name and
 * the signed net amount. The rows reuse the industry item layout and the changeColor rule from
 * DawnReportIndustryAdapter.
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
import module.usecase.indexanalysis.DailyChip

/** A chip item a row: its name and the day's net amount in hundred millions. */
class DawnReportDailyChipAdapter :
    ListAdapter<DailyChip, DawnReportDailyChipAdapter.ViewHolder>(object : DiffUtil.ItemCallback<DailyChip>() {
        /**
         * Identity is the name, so two entries with one name count as the same item.
         */
        override fun areItemsTheSame(oldItem: DailyChip, newItem: DailyChip) = oldItem.name == newItem.name
        /**
         * Content equality uses DailyChip's equals.
         */
        override fun areContentsTheSame(oldItem: DailyChip, newItem: DailyChip) = oldItem == newItem
    }) {

    // The industry item layout, so value is shown in its change text view.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_dawn_report_industry, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.name_textView)
        private val value = view.findViewById<TextView>(R.id.change_textView)

        fun bind(chip: DailyChip) {
            name.text = chip.name
            // A sign is always shown, with thousands grouping and two decimals: 12345.678 becomes
            // +12,345.68億 and -3.5 becomes -3.50億.
            value.text = "%+,.2f億".format(chip.value)
            // Coloured by the sign of the amount.
            value.setTextColor(changeColor(chip.value))
        }
    }
}
