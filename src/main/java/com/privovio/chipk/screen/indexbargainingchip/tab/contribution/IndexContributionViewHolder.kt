/*
 * Binds one contribution row: rank, stock name and id, price, price change, percent change and
 * contribution. The price, change and contribution texts are all coloured by the sign of the
 * contribution. onBind does a full bind, stores the click callback and stops any running flash.
 * onBindPrice refreshes only the price fields and then flashes the row. A locked item hides the
 * name and id and shows a looping lock animation, and onRecycler drops the callback.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.privovio.chipk.R
import com.privovio.chipk.databinding.IndexContributionItemBinding
import com.privovio.chipk.extension.toNumberFormat
import module.FlashUtils
import module.StockUtils

class IndexContributionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: IndexContributionItemBinding = IndexContributionItemBinding.bind(view)
    /**
     * Replaced on each onBind and set to null by onRecycler, so taps on a recycled row do nothing.
     */
    private var onPositionClickListener: ((Int) -> Unit)? = null

    init {

        itemView.setOnClickListener {
            // Reads adapterPosition at tap time, which can be RecyclerView.NO_POSITION (-1) while
            // the item is being removed.
            onPositionClickListener?.invoke(adapterPosition)
        }

        // Started once when the holder is created and looped forever; each bind only toggles its
        // visibility.
        binding.lockLottieAnimationView.apply {
            setAnimation(R.raw.b_unlock)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

    }

    fun onBind(item: IndexContributionData, onPositionClickListener: (Int) -> Unit) {

        this.onPositionClickListener = onPositionClickListener

        // Blank names and ids are shown as "-".
        val stockName = item.stockName.ifBlank { "-" }

        binding.stockNameTextView.text = stockName

        val stockId = if (item.stockId.isNotBlank()) {
            item.stockId
        } else {
            "-"
        }
        binding.stockIdTextView.text = stockId

        bindPrice(item)

        // A full bind cancels any flash left over from a previous item on this recycled view.
        FlashUtils.cancelAlphaAnimation(binding.flashView)
    }

    fun onBindPrice(item: IndexContributionData) {

        bindPrice(item)

        // Price-only updates flash the row to signal a change.
        FlashUtils.animateViewAlpha(binding.flashView)
    }

    /**
     * Shared by both bind paths, so lock visibility and price fields stay consistent.
     */
    private fun bindPrice(item: IndexContributionData) {

        // Lock state toggles three views together: the animation is shown, and the name and id are
        // hidden.
        binding.lockLottieAnimationView.visibility =
            if (item.isLock) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.stockNameTextView.visibility =
            if (item.isLock) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding.stockIdTextView.visibility =
            if (item.isLock) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The arrow icon follows quoteChange, but the text colour follows contribution, so the two
        // can disagree in sign.
        val changedSignDrawableResource =
            StockUtils.getCustomGroupPriceChangedSignDrawableResource(item.quoteChange)
        val textColor = StockUtils.getRelativePriceColor(item.contribution)

        binding.apply {
            rankTextView.text = item.rank.toString()

            stockChangeImageView.setImageResource(changedSignDrawableResource)

            stockPriceTextView.text = StockUtils.formatPrice(item.price)
            stockPriceTextView.setTextColor(textColor)

            stockChangeTextView.text = StockUtils.formatPriceChanged(item.price, item.priceChange)
            stockChangeTextView.setTextColor(textColor)

            stockQuoteChangeTextView.text = StockUtils.formatQuoteChanged(item.quoteChange)
            stockQuoteChangeTextView.setTextColor(textColor)

            // Values within ±0.01 show "-". For example, 0.5 gets a "+" prefix, -0.5 is shown as
            // formatted with its own minus sign, and 0.004 shows "-".
            val contributionText = when {
                item.contribution >= 0.01 -> {
                    "+${item.contribution.toNumberFormat(digits = 2)}"
                }
                item.contribution <= -0.01 -> {
                    item.contribution.toNumberFormat(digits = 2)
                }
                else -> {
                    "-"
                }
            }
            stockContributionTextView.text = contributionText
            stockContributionTextView.setTextColor(textColor)
        }
    }

    fun onRecycler() {
        // Called on recycling so the holder stops referencing the adapter's callback.
        onPositionClickListener = null
    }

}
