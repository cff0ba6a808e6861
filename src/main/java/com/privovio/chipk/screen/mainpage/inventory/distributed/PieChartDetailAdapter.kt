/*
 * Shows PieChartDetailData rows through a ListAdapter, which diffs each newly submitted list
 * against the previous one. Rows with the same stockName are treated as the same item and are
 * redrawn when any field differs.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate

class PieChartDetailAdapter : ListAdapter<PieChartDetailData, PieChartDetailViewHolder>(
    object : DiffUtil.ItemCallback<PieChartDetailData>() {
        /**
         * Rows that share a stockName, such as two default "-" rows, count as the same item when
         * diffing.
         */
        override fun areItemsTheSame(
            oldItem: PieChartDetailData,
            newItem: PieChartDetailData
        ): Boolean = oldItem.stockName == newItem.stockName

        override fun areContentsTheSame(
            oldItem: PieChartDetailData,
            newItem: PieChartDetailData
        ): Boolean = oldItem == newItem
    }
){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PieChartDetailViewHolder {
        return PieChartDetailViewHolder(
            parent.inflate(
                layoutId = R.layout.item_pie_chart_detail
            )
        )
    }

    override fun onBindViewHolder(holder: PieChartDetailViewHolder, position: Int) {
        // currentList is the list last passed to submitList.
        holder.onBind(item = currentList[position])
    }

}
