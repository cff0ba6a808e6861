/*
 * Feeds a fixed list of preset phrases into a list of plain TextViews built in code, one per
 * phrase, and reports the tapped phrase through OnClickListener.
 */
package com.privovio.chipk.screen.forum.v3.ask.quickinput

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The phrases a question often starts with. */
fun createQuickInput(): List<String> = listOf("目前價位適合進場嗎？", "該停損還是續抱？", "近期走勢如何看？", "籌碼面有什麼變化？")

/** A row per phrase; a tap adds the phrase to the question. */
class QuickInputAdapter(
    private val onClickListener: OnClickListener
) : ListAdapter<String, QuickInputAdapter.QuickInputViewHolder>(object : DiffUtil.ItemCallback<String>() {
    // Items are bare strings, so identity and content are both string equality, and two equal
    // phrases look like the same item to DiffUtil.
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}) {
    interface OnClickListener {
        fun onClick(input: String)
    }

    class QuickInputViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickInputViewHolder {
        /**
         * 12dp is converted to pixels at the screen's density and used for all four sides; for
         * example, density 3 gives 36 px.
         */
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, parent.resources.displayMetrics).toInt()
        return QuickInputViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBindViewHolder(holder: QuickInputViewHolder, position: Int) {
        val input = getItem(position)
        holder.textView.text = input
        // The click listener is set on every bind and captures this position's phrase, so a
        // recycled view reports the text it now shows.
        holder.textView.setOnClickListener { onClickListener.onClick(input) }
    }
}
