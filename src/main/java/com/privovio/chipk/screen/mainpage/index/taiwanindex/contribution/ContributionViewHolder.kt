/*
 * Binds one stock contribution row: the name and id, with '-' when blank, plus a signed and
 * colored contribution value. bind fills the whole row and stores the adapter's position listener.
 * onBindValue refreshes only the value and triggers the flash view for partial updates. recycle
 * drops the listener so that a recycled row ignores taps.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.IndexPageContributionTopItemBinding
import com.privovio.chipk.extension.toNumberFormat
import module.FlashUtils
import module.StockUtils

class ContributionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: IndexPageContributionTopItemBinding = IndexPageContributionTopItemBinding.bind(view)
    private var onPositionClickListener: ((Int) -> Unit)? = null

    init {
        // The listener is read at tap time, so it belongs to the last bind, and the current
        // adapterPosition is passed so the adapter can look the item up.
        itemView.setOnClickListener { onPositionClickListener?.invoke(adapterPosition) }
    }

    fun bind(item: StockContribution, onPositionClickListener: (Int) -> Unit) {
        this.onPositionClickListener = onPositionClickListener

        //股票名稱
        binding.stockNameTextView.text = if (item.stockName.isNotBlank()) {
            item.stockName
        } else {
            "-"
        }

        //股票ID
        binding.stockIdTextView.text = if (item.stockId.isNotBlank()) {
            item.stockId
        } else {
            "-"
        }

        //漲跌價及色
        onBindContribution(item)
        // A full bind calls cancelAlphaAnimation on the flash view, so only value updates made
        // through onBindValue reach animateViewAlpha.
        FlashUtils.cancelAlphaAnimation(binding.flashView)
    }

    fun onBindValue(item: StockContribution) {
        //漲跌價及色
        onBindContribution(item)

        //閃爍提示數值更新
        FlashUtils.animateViewAlpha(binding.flashView)
    }

    private fun onBindContribution(item: StockContribution) {
        val text: String
        val textColor: Int

        // Positive values get an explicit '+' prefix, negative values keep the formatted number's
        // own sign, and zero shows '-'. The color comes from the same StockUtils call in each
        // case.
        when {
            item.contribution > 0 -> {
                text = "+${item.contribution.toNumberFormat(false, 2)}"
                textColor = StockUtils.getRelativePriceColor(item.contribution)
            }
            item.contribution < 0 -> {
                text = item.contribution.toNumberFormat(false, 2)
                textColor = StockUtils.getRelativePriceColor(item.contribution)
            }
            else -> {
                text = "-"
                textColor = StockUtils.getRelativePriceColor(item.contribution)
            }
        }
        binding.contributionTextView.run {
            this.text = text
            setTextColor(textColor)
        }
    }

    fun recycle() {
        this.onPositionClickListener = null
    }
}
