/*
 * Turns stock prices, price changes and percent changes into display text, and picks their up,
 * down or unchanged colours and sign icons. Price comparisons go through isPriceEqual's tolerance.
 * Every formatter choice comes from the size of a price, giving integer, tenths or hundredths
 * precision. NaN input shows as two dashes, and the Float overloads widen to Double and delegate.
 */
package module

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.privovio.chipk.R
import module.chipk.ColorCollection
import kotlin.math.abs

/**
 * Formats and colours of stock prices and their changes.
 */
object StockUtils {
    private const val DASH = "--"

    /** Prices differ only past the fourth decimal through rounding. */
    fun isPriceEqual(price: Double, otherPrice: Double) = abs(price - otherPrice) < 0.00001

    /**
     * Widening a Float adds error far below the 0.00001 tolerance, so equal floats still compare
     * equal.
     */
    fun isPriceEqual(price: Float, otherPrice: Float) = isPriceEqual(price.toDouble(), otherPrice.toDouble())

    /** Up, down or unchanged against the reference (previous close) price. */
    fun getRelativePriceColor(price: Double, referencePrice: Double) =
        if (isPriceEqual(price, referencePrice)) ColorCollection.PRICE_MAINTAIN else getRelativePriceColor(price - referencePrice)

    /**
     * NaN fails both comparisons and falls through to the unchanged colour.
     */
    fun getRelativePriceColor(change: Double) = when {
        change > 0 -> ColorCollection.PRICE_GO_UP
        change < 0 -> ColorCollection.PRICE_GO_DOWN
        else -> ColorCollection.PRICE_MAINTAIN
    }

    /** Larger prices show fewer decimals: 1234 for 1234.5, 123.5 for 123.45, 12.35 for 12.345. */
    fun formatPrice(price: Double): String = if (price.isNaN()) DASH else decimalFormat(price).format(price)

    fun formatPrice(price: Float) = formatPrice(price.toDouble())

    /** The change with its sign, in the decimals of the price it belongs to, e.g. "+1.5". */
    fun formatPriceChanged(nowPrice: Double, priceChanged: Double): String =
        if (priceChanged.isNaN()) DASH else sign(priceChanged) + decimalFormat(nowPrice).format(priceChanged)

    /**
     * The precision comes from nowPrice, not from the change. A 5.6 change on a 1234 price is
     * therefore formatted with the integer formatter, like the price itself.
     */
    fun formatPriceChanged(nowPrice: Float, priceChanged: Float) = formatPriceChanged(nowPrice.toDouble(), priceChanged.toDouble())

    /** The change in percent with its sign, e.g. "+1.23%". */
    fun formatQuoteChanged(quoteChanged: Double): String =
        if (quoteChanged.isNaN()) DASH else sign(quoteChanged) + DECIMAL_FORMATTER_HUNDREDTHS.format(quoteChanged) + "%"

    /**
     * The colour span covers the whole text. SPAN_EXCLUSIVE_EXCLUSIVE keeps any text appended to
     * the builder later uncoloured.
     */
    fun getFormatPriceWithColor(price: Double, referencePrice: Double): CharSequence = SpannableStringBuilder(formatPrice(price)).apply {
        setSpan(ForegroundColorSpan(getRelativePriceColor(price, referencePrice)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun getFormatPriceWithColor(price: Float, referencePrice: Float) = getFormatPriceWithColor(price.toDouble(), referencePrice.toDouble())

    /** The up or down sign drawn beside a change; 0 (none) when unchanged. */
    fun getPriceChangedSignDrawableResource(change: Double) = when {
        // NaN fails both comparisons, so it also gets 0.
        change > 0 -> R.drawable.base_price_up_sign
        change < 0 -> R.drawable.base_price_down_sign
        else -> 0
    }

    fun getPriceChangedSignDrawableResource(change: Float) = getPriceChangedSignDrawableResource(change.toDouble())

    /**
     * Delegates unchanged, so custom groups show the same icons as other price changes.
     */
    fun getCustomGroupPriceChangedSignDrawableResource(change: Double) = getPriceChangedSignDrawableResource(change)

    /**
     * Only positive changes get a plus sign. Zero and negative changes get nothing here, and any
     * minus sign is left to the formatter.
     */
    private fun sign(change: Double) = if (change > 0) "+" else ""

    private fun decimalFormat(price: Double) = when {
        // The thresholds use the absolute value, so -1234 and 1234 get the same precision. Exactly
        // 1000 or exactly 100 falls into the coarser band.
        abs(price) >= 1000 -> INTEGER_FORMATTER
        abs(price) >= 100 -> DECIMAL_FORMATTER_TENTHS
        else -> DECIMAL_FORMATTER_HUNDREDTHS
    }
}
