/*
 * Fills and places the popup marker for a touched point on the trader line chart. refreshContent
 * looks up the record for the touched x with the same reversed index TraderLineDataSet uses. It
 * then writes that record's date and the y value of each of the three data sets into the layout,
 * by data set index. getOffsetForDrawingAtPoint puts the marker on the half of the chart away from
 * the touch and keeps it inside the chart bounds.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.content.Context
import android.widget.TextView
import com.privovio.chipk.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import module.StockUtils

class TraderMarkerView(
    context: Context?,
    layoutResource: Int,
    private val viewState: TraderViewState
) : MarkerView(context, layoutResource) {

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        val chart = chartView
        if (chart is LineChart) {
            val data = chart.lineData
            val dataSets = data.dataSets
            // The date is rebuilt and written once for each data set. Every pass gives the same
            // text, because it depends only on entry.x.
            dataSets.forEachIndexed { index, iLineDataSet ->
                val date: String =
                    "${viewState.traderNumListState[viewState.traderChartState.showCount - entry.x.toInt() - 1].date.substring(
                        0,
                        4
                    )}/" +
                            "${viewState.traderNumListState[viewState.traderChartState.showCount - entry.x.toInt() - 1].date.substring(
                                4,
                                6
                            )}/" +
                            viewState.traderNumListState[viewState.traderChartState.showCount - entry.x.toInt() - 1].date.substring(
                                6,
                                8
                            )
                // Each data set is read at the touched x as a list position. This works because
                // entries were added with x equal to their list index.
                val value = (iLineDataSet as LineDataSet).values[entry.x.toInt()].y
                findViewById<TextView>(R.id.large_trader_date_hint_textView).text = date
                // Index 0 is the major trader rate, 1 is the retail trader rate and 2 is the
                // closing price. Only the two rates get a percent sign.
                when (index) {
                    0 -> {
                        findViewById<TextView>(R.id.large_trader_holding_rate_data_textView).text =
                            StockUtils.formatPrice(value) + "%"
                    }
                    1 -> {
                        findViewById<TextView>(R.id.retail_trader_holding_rate_data_textView).text =
                            StockUtils.formatPrice(value) + "%"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.closing_price_data_textView).text =
                            StockUtils.formatPrice(value)
                    }
                }
            }
        }
        // The parent call comes after the text updates, so the marker is measured and laid out
        // with the new content.
        super.refreshContent(entry, highlight)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val tempOffset = MPPointF()
        val chart = chartView
        val markerWidth = width.toFloat()
        val markerHeight = height.toFloat()
        if (chart != null) {
            // The width and center used here exclude the extra left and right offsets.
            val realChartWidth =
                (chart.width - chart.extraLeftOffset - chart.extraRightOffset).toInt().toFloat()
            val centerXOffset = (realChartWidth / 2f + chart.extraLeftOffset).toInt().toFloat()

            // A touch left of center puts the marker in the right half, at center plus 7% of the
            // width. Otherwise the marker goes in the left half, at center minus 41%. For example,
            // width 1000 with offsets of 5 gives a width of 990 and a center of 500. posX 200 puts
            // the left edge at 569.3, and posX 700 puts it at 94.1.
            if (posX < centerXOffset) {
                tempOffset.x = centerXOffset + realChartWidth * 0.07f - posX
            } else {
                tempOffset.x = centerXOffset - realChartWidth * 0.41f - posX
            }

            // The top edge is pinned at one fifth of the chart height, using integer division,
            // whatever the touch height.
            tempOffset.y = chart.height / 5 - posY
        }


        // The offset is clamped so that the marker never starts left of 0 and never runs past the
        // chart's right edge.
        if (posX + tempOffset.x < 0) {
            tempOffset.x = -posX
        } else if (chart != null && posX + markerWidth + tempOffset.x > chart.width) {
            tempOffset.x = chart.width - posX - markerWidth
        }

        // The same clamp is applied vertically against the top and bottom of the chart.
        if (posY + tempOffset.y < 0) {
            tempOffset.y = -posY
        } else if (chart != null && posY + markerHeight + tempOffset.y > chart.height) {
            tempOffset.y = chart.height - posY - markerHeight
        }

        return tempOffset
    }
}
