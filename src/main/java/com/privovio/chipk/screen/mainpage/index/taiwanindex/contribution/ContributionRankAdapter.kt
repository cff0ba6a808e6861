/*
 * Shows a column of consecutive rank numbers starting at 1, with its length set from outside
 * through dataChange.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate

class ContributionRankAdapter(
    private var rankNumberList: List<Int> = emptyList()
) : RecyclerView.Adapter<ContributionRankViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContributionRankViewHolder {
        return ContributionRankViewHolder(
            parent.inflate(R.layout.index_page_contribution_top_number_item)
        )
    }

    override fun onBindViewHolder(holder: ContributionRankViewHolder, position: Int) {
        holder.onBind(rankNumberList[position])
    }

    override fun getItemCount(): Int {
        return rankNumberList.size
    }

    fun dataChange(count: Int) {
        // A count of 5 gives [1, 2, 3, 4, 5], while a count of 0 or less gives an empty range and
        // empties the column. notifyDataSetChanged then rebinds every row.
        rankNumberList = (1..count).toList()
        notifyDataSetChanged()
    }
}
