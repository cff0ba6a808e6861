/*
 * Marks month boundaries on a chart's x axis with labelled limit lines.
 */
package module.charts

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CombinedData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Replaces the x axis limit lines with one line at the first x of each month in [dates] (chart x to
 * that entry's date), labelled "yyyy/MM" in [color]. The last month's line is labelled only when
 * [isShowLastLabel]; without [data] no line is drawn.
 */
fun XAxis.addMonthLimitLineAndLabel(
    data: CombinedData?,
    dates: Map<Float, Calendar>,
    color: Int,
    isShowLastLabel: Boolean
) {
    // Clearing first means repeated calls never stack lines, and a call with null data still
    // removes the old ones.
    removeAllLimitLines()
    if (data == null) return
    // The label uses the device's default time zone, while the month grouping reads each
    // Calendar's own zone.
    val format = SimpleDateFormat("yyyy/MM", Locale.TAIWAN)
    // Entries are sorted by x, then only the first entry of each month is kept, so each line lands
    // on that month's smallest x. The year*12+month key keeps the same month of different years
    // apart.
    val monthStarts = dates.entries.sortedBy { it.key }
        .distinctBy { it.value.get(Calendar.YEAR) * 12 + it.value.get(Calendar.MONTH) }
    monthStarts.forEachIndexed { index, (x, date) ->
        val label = if (index == monthStarts.lastIndex && !isShowLastLabel) "" else format.format(date.time)
        addLimitLine(LimitLine(x, label).apply {
            lineColor = color
            textColor = color
        })
    }
}
