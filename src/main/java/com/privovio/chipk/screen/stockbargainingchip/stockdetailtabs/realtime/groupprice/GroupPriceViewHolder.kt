/*
 * Fills one row view of the grouped-price list from a GroupPriceLayoutData. It shows the formatted
 * price and volumes, then places three guidelines that split a bar into bid, neutral and ask
 * parts, with the bar's length scaled by relative volume. Last, it sets a one-character status tag
 * and the row background.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemGroupPriceBinding
import com.privovio.chipk.extension.inflate
import module.DECIMAL_FORMATTER_TENTHS_PERCENTAGE
import module.chipk.ColorCollection

class GroupPriceViewHolder(
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(viewGroup.inflate(R.layout.item_group_price)) {
    /**
     * The binding is created once per holder over the inflated itemView and reused on every bind.
     */
    private val binding = ItemGroupPriceBinding.bind(itemView)
    fun bind(item: GroupPriceLayoutData) {
        binding.groupPricePrice.text = item.property.formatPrice(item.price)
        binding.groupPricePrice.setTextColor(item.priceColor)
        binding.groupPriceVolume.text = item.totalVolume.toString()
        // volumePercentage is stored as a fraction, so it is multiplied by 100 before formatting.
        binding.groupPriceVolumePercentage.text =
            DECIMAL_FORMATTER_TENTHS_PERCENTAGE.format(item.volumePercentage * 100)

        // Guideline percents are fractions of the row width. Example: bid 30, neutral 20 and total
        // 100 put the guidelines at 0.3 and 0.5, leaving the ask part the rest. Rows from
        // getGroupPriceLayoutData have totalVolume above zero.
        val buyPercentage = item.bidVolume.toFloat() / item.totalVolume
        binding.groupPriceBidQtyPercentageGuideline.setGuidelinePercent(buyPercentage)

        val neutralPercentage = item.neutralVolume.toFloat() / item.totalVolume
        // The second guideline is cumulative, so it marks where the neutral part ends rather than
        // its width.
        binding.groupPriceNeutralPercentageGuideline
            .setGuidelinePercent(buyPercentage + neutralPercentage)

        // Floored at 0.01 so the bar for a very small volume still shows.
        binding.groupPriceTotalQtyPercentageGuideline.setGuidelinePercent(
            item.relativeVolumePercentage.toFloat().coerceAtLeast(0.01f)
        )

        // Every branch sets both the tag text and the background because holders are reused, and a
        // recycled row would otherwise keep the previous row's look.
        when (item.status) {
            Status.RESISTANCE -> {
                binding.groupPriceState.text = "壓"
                binding.groupPriceState.setTextColor(ColorCollection.PRICE_GO_DOWN)
                itemView.setBackgroundColor(Color.parseColor("#273328"))
            }
            Status.SUPPORT -> {
                binding.groupPriceState.text = "撐"
                binding.groupPriceState.setTextColor(ColorCollection.PRICE_GO_UP)
                itemView.setBackgroundColor(Color.parseColor("#432d2d"))
            }

            Status.AVERAGE -> {
                binding.groupPriceState.text = "均"
                binding.groupPriceState.setTextColor(Color.WHITE)
                itemView.background = null
            }
            Status.NOW -> {
                binding.groupPriceState.text = "現"
                binding.groupPriceState.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.now_price
                    )
                )
                itemView.setBackgroundColor(Color.parseColor("#414141"))
            }
            Status.OPEN -> {
                binding.groupPriceState.text = "開"
                binding.groupPriceState.setTextColor(Color.WHITE)
                itemView.background = null
            }
            else -> {
                // Statuses without a tag, such as NONE, clear the text and background.
                binding.groupPriceState.text = ""
                itemView.background = null
            }
        }
    }
}
