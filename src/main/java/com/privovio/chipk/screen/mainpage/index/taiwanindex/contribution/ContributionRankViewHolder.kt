/*
 * Writes a rank number as text into the row's rank_number_textView, looking the view up again on
 * each bind.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R

class ContributionRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun onBind(rankNumber: Int) {
        itemView.findViewById<TextView>(R.id.rank_number_textView).text = rankNumber.toString()
    }
}
