package com.privovio.chipk.screen.mainpage.index.usa

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ItemUsaProductBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.extension.setDrawable
import module.DECIMAL_FORMATTER_HUNDREDTHS
import module.FlashUtils
import module.StockUtils

/**
 * Binds one product row and keeps the click callback from the latest bind until recycle clears it.
 */
class UsaProductViewHolder(val binding: ItemUsaProductBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private const val DEFAULT_TEXT = "-"
    }

    /**
     * Held in a field so the click listener registered once in init can call whichever callback
     * the most recent bind supplied.
     */
    private var onPositionClick: ((Int) -> Unit)? = null

    constructor(viewGroup: ViewGroup) : this(
        ItemUsaProductBinding.inflate(
            viewGroup.layoutInflater,
            viewGroup,
            false
        )
    )

    init {
        binding.root.setOnClickListener {
            // Reports the holder's current adapter position at click time, not the position it had
            // when bound. The result can be NO_POSITION if the row is being removed.
            onPositionClick?.invoke(adapterPosition)
        }
    }

    fun bind(item: UsaProduct, onPositionClick: (Int) -> Unit) {
        this.onPositionClick = onPositionClick

        binding.countryFlagImageView.setImageResource(item.country.flagId)
        binding.productNameTextView.text = item.productName

        bindPrice(item)

        // A full bind cancels any running flash, so a recycled row does not keep the previous
        // item's animation.
        FlashUtils.cancelAlphaAnimation(binding.flashView)
    }

    /**
     * Used for partial updates. It rewrites only the price fields and then flashes the row, while
     * the flag and name are left as they are.
     */
    fun bindPriceChanged(item: UsaProduct) {
        bindPrice(item)

        FlashUtils.animateViewAlpha(binding.flashView)
    }

    private fun bindPrice(item: UsaProduct) {
        // 漲跌
        val priceChanged = item.priceChanged
        // One colour, derived from the price change, is applied to all three price texts so they
        // always agree.
        val priceColor = StockUtils.getRelativePriceColor(priceChanged)
        val priceChangedDescription = if (priceChanged.isNaN()) {
            DEFAULT_TEXT
        } else {
            DECIMAL_FORMATTER_HUNDREDTHS.format(priceChanged)
        }
        binding.priceChangedTextView.apply {
            text = priceChangedDescription
            setTextColor(priceColor)
        }

        binding.priceChangedTextView.setDrawable(StockUtils.getCustomGroupPriceChangedSignDrawableResource(priceChanged))

        // 成交
        val closePrice = item.closePrice
        // A close price of zero is shown as "-", the same as NaN. The change fields show zero as a
        // number.
        val closePriceDescription = if (closePrice.isNaN() || closePrice == 0.0) {
            DEFAULT_TEXT
        } else {
            DECIMAL_FORMATTER_HUNDREDTHS.format(closePrice)
        }
        binding.closePriceTextView.apply {
            text = closePriceDescription
            setTextColor(priceColor)
        }

        // 漲跌幅度
        val priceChangedPercentage = item.priceChangedPercentage
        // The percent sign is appended in both branches, so a NaN percentage renders as "-%".
        val priceChangedPercentageDescription =
            "${if (priceChangedPercentage.isNaN()) DEFAULT_TEXT else DECIMAL_FORMATTER_HUNDREDTHS.format(priceChangedPercentage)}%"

        binding.priceChangedPercentTextView.apply {
            text = priceChangedPercentageDescription
            setTextColor(priceColor)
        }
    }

    fun recycle() {
        onPositionClick = null
    }

}
