/*
 * Fills one stock row of the asset distribution list from a DistributedData and reports taps on
 * the row. The click listener is set once in init, but it reads the callback that bind stores, so
 * a tap before the first bind does nothing. Each bind replaces the callback, and the row then
 * reports events through the newest one. Market value and proportion show EMPTY_DASH when they are
 * NaN (the DistributedData default) or exactly zero.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ItemAssetsDistributedBinding
import com.privovio.chipk.screen.mainpage.inventory.asset.AssetViewHolderEvent
import com.privovio.chipk.screen.mainpage.inventory.asset.TradeType
import module.DECIMAL_FORMATTER_HUNDREDTHS
import module.INTEGER_FORMATTER_THOUSAND_GROUPING
import kotlin.math.roundToInt

class DistributedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val binding = ItemAssetsDistributedBinding.bind(view)
    private var onPositionEventListener: ((event: AssetViewHolderEvent, position: Int) -> Unit)? = null

    init {
        itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so it follows
            // moves of the row in the adapter.
            onPositionEventListener
                ?.invoke(
                    AssetViewHolderEvent.CHECK_STOCK,
                    adapterPosition
                )
        }
    }

    /**
     * 綁定股票類資產分布資料
     *
     * @param item 股票類資產分布資料
     */
    fun bind(
        item: DistributedData,
        onPositionEventListener: (event: AssetViewHolderEvent, position: Int) -> Unit
    ) {
        this.onPositionEventListener = onPositionEventListener

        binding.stockIdTextView.text = item.stockId
        binding.stockNameTextView.text = item.stockName
        // Each label is two characters stacked on two lines; any other trade type leaves the field
        // empty.
        binding.kindTextView.text = when(item.tradeType){
            TradeType.NOW -> "現\n股"
            TradeType.LOAN -> "融\n資"
            TradeType.STOCK -> "融\n券"
            else -> ""
        }

        binding.volumeTextView.text = INTEGER_FORMATTER_THOUSAND_GROUPING.format(item.amount)

        // 市值
        val marketValue = if(item.marketValue.isNaN() || item.marketValue == 0.0) EMPTY_DASH else INTEGER_FORMATTER_THOUSAND_GROUPING.format(item.marketValue)
        binding.marketValueDollarTextView.text = marketValue

        // 佔比
        val proportion = if(item.proportion.isNaN() || item.proportion == 0.0) EMPTY_DASH else
            if(item.proportion < 1.0)
                // Values below 1.0 keep the hundredths formatter's decimals, while larger ones are
                // rounded to whole numbers by roundToInt, for example 12.5 becomes 13.
                DECIMAL_FORMATTER_HUNDREDTHS.format(item.proportion).toString() + "%"
            else
                item.proportion.roundToInt().toString() + "%"
        binding.proportionTextView.text = proportion
    }
}
