/*
 * Maps raw type codes to enum constants and formats prices as plain text or colored spans for
 * display. formatPrice picks a formatter by type and by the size of the price. The public
 * getFormatPriceWithColor builds on formatPrice and colors the whole string with
 * StockUtils.getRelativePriceColor against a reference price. When the price matches a limit
 * price, it switches to white text on a background of that color. searchType turns a code string
 * back into a constant.
 */
package module.usecase.stocknamemap

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import com.privovio.chipk.extension.isNotValid
import com.privovio.chipk.extension.isValid
import module.DECIMAL_FORMATTER_HUNDREDTHS
import module.DECIMAL_FORMATTER_TENTHS
import module.INTEGER_FORMATTER
import module.StockUtils

enum class StockProperty(val value: String) {
    STOCK("1"),
    STOCK_OTC("2"),
    ETF("5"),
    ETN("2135");

    /**
     * Returns a dash when the price fails isNotValid, is null or is exactly zero. ETF and ETN
     * always use the hundredths formatter, and other types choose a formatter by size in
     * getDecimalFormat.
     */
    fun formatPrice(price: Double?): String {
        return when {
            isNotValid(price) -> DASH
            price == null || price == 0.0 -> DASH
            else -> {
                if (isExchangeTraded()) formatExchangeTradedPrice(price)
                else formatStockPrice(price)
            }
        }
    }

    fun formatPrice(price: Float?) = formatPrice(price?.toDouble())

    fun getFormatPriceWithColor(
        price: Double,
        referencePrice: Double,
        limitUp: Double,
        limitDown: Double
    ): CharSequence {
        // The highlighted branch is taken only for a nonzero price that passes isValid and equals
        // limitUp or limitDown by StockUtils.isPriceEqual. Anything else gets plain colored text
        // from the private overload.
        return if (price == 0.0 || !isValid(price) ||
            (!StockUtils.isPriceEqual(price, limitUp) && !StockUtils.isPriceEqual(price, limitDown))
        ) {
            getFormatPriceWithColor(price, referencePrice)
        } else {
            val backgroundColor = StockUtils.getRelativePriceColor(price, referencePrice)
            SpannableStringBuilder().apply {
                append(formatPrice(price))
                setSpan(
                    ForegroundColorSpan(Color.WHITE),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    BackgroundColorSpan(backgroundColor),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private fun isExchangeTraded() = this == ETF || this == ETN

    private fun getFormatPriceWithColor(price: Double, referencePrice: Double): CharSequence {
        val color = StockUtils.getRelativePriceColor(price, referencePrice)
        return SpannableStringBuilder().apply {
            append(formatPrice(price))
            setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    private fun formatExchangeTradedPrice(price: Double) = DECIMAL_FORMATTER_HUNDREDTHS.format(price)

    private fun formatStockPrice(price: Double) = getDecimalFormat(price).format(price)


    /**
     * Thresholds are checked from the top down. For example, 1234.5 uses INTEGER_FORMATTER, 150.25
     * uses tenths, and 45.678 or any negative value uses hundredths.
     */
    private fun getDecimalFormat(price: Double) = when {
        price >= 1000 -> INTEGER_FORMATTER
        price >= 100 -> DECIMAL_FORMATTER_TENTHS
        else -> DECIMAL_FORMATTER_HUNDREDTHS
    }


    companion object {
        private const val DASH = "-"
        /**
         * An unknown code falls back to STOCK rather than failing.
         */
        fun searchType(value: String): StockProperty {
            return values().find { item ->
                item.value == value
            } ?: STOCK
        }
    }

}
