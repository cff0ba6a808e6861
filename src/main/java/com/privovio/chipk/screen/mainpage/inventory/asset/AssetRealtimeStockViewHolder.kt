/*
 * Fills one item_asset row from an AssetStock: its name, its id, its return rate, its profit in
 * yuan with thousands grouping, its closing price and that day's price change. The return rate
 * picks the colour of the return and profit fields. The quote change picks the colour and sign
 * icon of the price fields. A closing price at either daily limit gets a filled background. A
 * flash plays when the caller marks the row as changed. Every branch sets the property it touches,
 * so a reused row keeps nothing from the stock it showed before.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemAssetBinding
import com.privovio.chipk.extension.inflate

import module.FlashUtils
import module.INTEGER_FORMATTER_THOUSAND_GROUPING
import module.StockUtils
import module.chipk.CommonMethod

class AssetRealtimeStockViewHolder(viewGroup: ViewGroup) :
    AssetStockViewHolder(viewGroup.inflate(R.layout.item_asset)) {

    /**
     * Bound to itemView, which the superclass constructor inflates from R.layout.item_asset before
     * this initializer runs.
     */
    val binding = ItemAssetBinding.bind(itemView)

    /**
     * The changed flag only decides whether the flash animation starts or is cancelled. All other
     * fields are rewritten on every call.
     */
    override fun bind(assetStock: AssetStock, changed: Boolean) {
        itemView.apply {
            binding.stockNameTextView.text = assetStock.stockName
            binding.stockIdTextView.text = assetStock.stockId
            binding.ratioTextView.text = StockUtils.formatQuoteChanged(assetStock.profitRate)
            binding.profitTextView.text =
                "${INTEGER_FORMATTER_THOUSAND_GROUPING.format(assetStock.profit)}元"
            binding.stockPriceTextView.text =
                StockUtils.formatPrice(assetStock.closingPrice)
            binding.upAndDownValueTextView.text =
                StockUtils.formatPriceChanged(
                    assetStock.closingPrice,
                    assetStock.priceChanged
                )
            binding.upAndDownPercentageTextView.text =
                StockUtils.formatQuoteChanged(assetStock.quoteChanged)

            // One colour, derived from profitRate, is shared by the return-rate text and the
            // profit amount, so the two always agree in sign colour.
            val ratioChangedColor = CommonMethod.getQuoteChangeColor(assetStock.profitRate)
            binding.ratioTextView.setTextColor(ratioChangedColor)
            binding.profitTextView.setTextColor(ratioChangedColor)

            val priceChangeColor = CommonMethod.getQuoteChangeColor(assetStock.quoteChanged)
            binding.stockPriceTextView.setTextColor(priceChangeColor)
            binding.upAndDownValueTextView.setTextColor(priceChangeColor)
            binding.upAndDownPercentageTextView.setTextColor(priceChangeColor)

            // The sign drawable is placed only on the start side. Passing 0 for the other three
            // sides leaves them without a drawable.
            val changedDrawable =
                StockUtils.getCustomGroupPriceChangedSignDrawableResource(assetStock.quoteChanged)
            binding.upAndDownValueTextView.setCompoundDrawablesWithIntrinsicBounds(
                changedDrawable,
                0,
                0,
                0
            )

            // A price at the limit up or down is highlighted with a filled background.
            if (StockUtils.isPriceEqual(assetStock.closingPrice, assetStock.limitUp) ||
                StockUtils.isPriceEqual(assetStock.closingPrice, assetStock.limitDown)
            ) {
                // This overrides the price-change colour set just above, so it must come after
                // that call. The background then takes that colour instead.
                binding.stockPriceTextView.setTextColor(Color.WHITE)
                binding.stockPriceTextView.setBackgroundColor(priceChangeColor)
            } else {
                // Clears any limit background left over from an earlier bind. The text colour was
                // already reset by the price-change colour above.
                binding.stockPriceTextView.setBackgroundColor(Color.TRANSPARENT)
            }

            setListInvestorStatus(binding.kindTextView, assetStock.tradeType)

            // When the row is not changed, cancelling stops any flash still running on this view
            // from an earlier bind.
            if (changed) {
                FlashUtils.animateViewAlpha(binding.flashView)
            } else {
                FlashUtils.cancelAlphaAnimation(binding.flashView)
            }
        }
    }

    /**
     * Sets a two-character label split over two lines by "\n", chosen by comparing the tag with
     * the three TradeType tags. A null tag gets its own label, and any other value is shown as its
     * raw number. The size and the orange colour are the same in every case.
     */
    private fun setListInvestorStatus(investorStatusTextView: TextView, investorStatus: Int?) {

        investorStatusTextView.textSize = 10f

        if (investorStatus == TradeType.NOW.tag) {
            investorStatusTextView.text = "現\n股"
        } else if (investorStatus == TradeType.LOAN.tag) {
            investorStatusTextView.text = "融\n資"
        } else if (investorStatus == TradeType.STOCK.tag) {
            investorStatusTextView.text = "融\n券"
        } else if (investorStatus == null) {
            investorStatusTextView.text = "未\n知"
        } else {
            investorStatusTextView.text = investorStatus.toString()
        }
        investorStatusTextView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.color_ff9023
            )
        )
    }

}
