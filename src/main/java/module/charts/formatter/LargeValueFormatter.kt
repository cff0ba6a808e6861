package module.charts.formatter

import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * Special formatter that is able to print bigger numbers in a more readable format using
 * SI standard.
 *
 */

class LargeValueFormatter(
    /**
     * Text appended after a value in the chart
     */
    var appendText: String = ""
) : ValueFormatter() {

    /**
     * Suffix to be appended after the values.
     */
    var suffix = arrayOf("", "k", "m", "b", "t")

    /**
     * Max length of the return string, if it is exceed, it needs to be trimmed.
     */
    var maxLength = 4

    /**
     * The pattern ###E00 gives engineering notation: the exponent is always a multiple of three
     * and has at least two digits, e.g. 12345 becomes "12.345E03".
     */
    private val mFormat = DecimalFormat("###E00")

    override fun getFormattedValue(value: Float): String {
        // appendText goes after the formatted number
        return makePretty(value.toDouble()) + appendText
    }

    /**
     * Formats number with SI format.
     *
     * @param number Number to format
     * @return String that is result of formatting
     */
    private fun makePretty(number: Double): String {
        val isNegative = number < 0
        // The exponent is read from the last two characters, so the minus sign is handled apart
        // from the digits and added back at the end.
        val r = mFormat.format(abs(number))
        // the last two characters are the exponent digits
        val numericValue1 = Character.getNumericValue(r[r.length - 1])
        // Reads the two exponent digits. An exponent of 15 or more gives an index past the end of
        // suffix.
        val numericValue2 = Character.getNumericValue(r[r.length - 2])
        val combined = numericValue2.toString() + numericValue1
        val p = Integer.valueOf(combined, 10)

        // The exponent divided by three picks the suffix, so "12.345E03" becomes "12.345k".
        // A negative exponent (a value below one) is written out as a plain number instead.
        var value = if (r.contains("E-")) {
            BigDecimal.valueOf(abs(number)).toPlainString()
        } else {
            r.replace(Regex("E[0-9][0-9]").toPattern().toRegex(), suffix[p / 3])
        }

        // Each pass drops one digit. A plain number loses its last character, while a suffixed
        // value keeps its suffix letter and loses the digit before it. A trailing decimal point is
        // also trimmed, so "12.3k" ends as "12k".
        while (needTrim(value)) {
            value =
                if (Regex("[0-9]+[.]?[0-9]*").toPattern().toRegex().matches(value)) {
                    // Remove the last character
                    value.substring(0, value.length - 1)
                } else {
                    // Remove the character before the end
                    value.substring(0, value.length - 2) + value.substring(value.length - 1)
                }
        }

        return if (isNegative) "-$value" else value
    }

    /**
     * Determine if the returned value has exceed the set [.maxLength]
     *
     * @param value The formatted value
     * @return Whether trimming is needed
     */
    private fun needTrim(value: String): Boolean {
        return value.length > maxLength || Regex("[0-9]+\\.[a-z]?").toPattern().toRegex().matches(value)
    }
}
