/*
 * Binds one MainForcePouredData row to a list item that also plays a looping lock animation and
 * routes taps to MainForcePouredLockedClickListener. Each bind writes the boughtSoldOver value,
 * price, price change and percent change, colouring them through CommonMethod.getQuoteChangeColor.
 * It then either starts or cancels a fade on an overlay flash view. RecyclerView reuses holders
 * across rows, so every bind rewrites text, colour, background and animation state instead of
 * relying on what an earlier row left behind.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.privovio.chipk.R
import module.StockUtils
import module.chipk.ColorCollection
import module.chipk.CommonMethod

class MainForcePouredLockedViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Row container; the click listener attached in init makes the whole item tappable.
     */
    private val mainforce_poured_locked_constraint: ConstraintLayout =
        itemView.findViewById(R.id.mainforce_poured_locked_constraint)
    /**
     * Overlay that only the fade below touches; bind never changes its content.
     */
    private val mainforce_poured_flash_view: View =
        itemView.findViewById(R.id.mainforce_poured_flash_view)
    private val mainforce_poured_info_textView: TextView =
        itemView.findViewById(R.id.mainforce_poured_info_textView)
    private val mainforce_poured_stock_price_textView: TextView =
        itemView.findViewById(R.id.mainforce_poured_stock_price_textView)
    private val mainforce_poured_stock_price_change_textView: TextView =
        itemView.findViewById(R.id.mainforce_poured_stock_price_change_textView)
    private val mainforce_poured_stock_quote_change_textView: TextView =
        itemView.findViewById(R.id.mainforce_poured_stock_quote_change_textView)

    private val mainforce_poured_lock_lottieAnimationView: LottieAnimationView =
        itemView.findViewById(R.id.mainforce_poured_lock_lottieAnimationView)

    /**
     * The click listener and looping animation do not depend on row data, so they are set up once
     * per holder rather than on every bind.
     */
    init {
        mainforce_poured_locked_constraint.setOnClickListener(MainForcePouredLockedClickListener())

        mainforce_poured_lock_lottieAnimationView.apply {
            setAnimation(R.raw.b_unlock)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    fun bind(mainForcePouredData: MainForcePouredData, displayChangedAnimation: Boolean) {
        // The else branch matters because of reuse: a flash started for a previous row would
        // otherwise keep running on this one.
        if (displayChangedAnimation) {
            startFlashAnimate()
        } else {
            cancelFlashAnimation()
        }
        mainforce_poured_info_textView.text = mainForcePouredData.boughtSoldOver.toString()

        mainforce_poured_stock_price_textView.apply {
            setTextColor(CommonMethod.getQuoteChangeColor(mainForcePouredData.stockPrice))
            if (mainForcePouredData.stockPrice.isNaN() || mainForcePouredData.stockPrice == 0f) {
                text = "-"
                setTextColor(ColorCollection.PRICE_MAINTAIN_WHITE)
            } else {
                // With a NaN change, the price is formatted by StockUtils.getFormatPriceWithColor
                // with the price as both arguments. Otherwise the row's stockProperty does the
                // formatting.
                text = if (mainForcePouredData.stockPriceChange.isNaN()) {
                    StockUtils.getFormatPriceWithColor(
                        mainForcePouredData.stockPrice, mainForcePouredData.stockPrice
                    )
                } else {
                    mainForcePouredData.stockProperty.formatPrice(mainForcePouredData.stockPrice)
                }
            }
            // A price that StockUtils.isPriceEqual finds equal to either limit gets white text on
            // a change-coloured background. Any other price gets change-coloured text, and the
            // background is reset to transparent so that a highlight from a recycled row does not
            // persist.
            if (StockUtils.isPriceEqual(
                    mainForcePouredData.stockPrice,
                    mainForcePouredData.stockPriceLimitUp
                ) || StockUtils.isPriceEqual(
                    mainForcePouredData.stockPrice,
                    mainForcePouredData.stockPriceLimitDown
                )
            ) {
                setTextColor(Color.WHITE)
                setBackgroundColor(
                    CommonMethod.getQuoteChangeColor(mainForcePouredData.stockPriceChange)
                )
            } else {
                setTextColor(CommonMethod.getQuoteChangeColor(mainForcePouredData.stockPriceChange))
                setBackgroundColor(Color.TRANSPARENT)
            }
        }

        mainforce_poured_stock_price_change_textView.apply {
            setTextColor(CommonMethod.getQuoteChangeColor(mainForcePouredData.stockPriceChange))
            setCompoundDrawablesWithIntrinsicBounds(
                StockUtils.getPriceChangedSignDrawableResource(mainForcePouredData.stockPriceChange),
                0,
                0,
                0
            )
            // NaN and exactly zero both show "-". Any other value shows two decimals, so 1.234f
            // becomes "1.23".
            text = if (mainForcePouredData.stockPriceChange.isNaN() || mainForcePouredData.stockPriceChange == 0f) {
                "-"
            } else {
                String.format("%.2f", mainForcePouredData.stockPriceChange)
            }
        }

        mainforce_poured_stock_quote_change_textView.apply {
            setTextColor(CommonMethod.getQuoteChangeColor(mainForcePouredData.stockQuoteChange))
            // Unlike the change field above, NaN here shows "0.00%" rather than "-". For example,
            // -2.5f shows "-2.50%".
            text = if (mainForcePouredData.stockQuoteChange.isNaN()) {
                "0.00%"
            } else {
                "${String.format("%.2f", mainForcePouredData.stockQuoteChange)}%"
            }
        }
    }

    /**
     * The flash view is made fully opaque at once, held for 300 ms, then faded to 0 over 600 ms,
     * so it is gone about 0.9 s after bind. Cancelling first stops a fade already in progress from
     * fighting the new one.
     */
    private fun startFlashAnimate() {
        val animator = mainforce_poured_flash_view.animate()
        cancelFlashAnimation()
        mainforce_poured_flash_view.alpha = 1f
        animator.alpha(0f)
            .setStartDelay(300)
            .setDuration(600)
            .start()
    }

    /**
     * Stops both a view Animation and the property animator. Alpha stays at whatever value it had
     * reached, and startFlashAnimate resets it to 1 when it next runs.
     */
    private fun cancelFlashAnimation() {
        val animator = mainforce_poured_flash_view.animate()
        with(mainforce_poured_flash_view) {
            clearAnimation()
        }
        animator.cancel()
    }

    companion object {
        const val MAIN_FORCE_POURED_LOCKED_VIEW_TYPE = 0
    }
}
