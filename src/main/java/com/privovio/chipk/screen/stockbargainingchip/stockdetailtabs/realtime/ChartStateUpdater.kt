/*
 * Pushes one computed chart state into the realtime fragment's views. It sets the price labels
 * above, below and at the reference line, and the volume midpoint label. It then updates the line
 * chart and the volume bar chart, which both get the same highlight index. It works through the
 * fragment's binding and propertyState and its createLimitLine and highlightXIndex helpers.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privovio.chipk.R
import com.privovio.chipk.extension.updateConstraintSet
import kotlin.math.roundToInt

class ChartStateUpdater(
    private val fragment: RealtimeFragment
) : Function1<Pair<RealtimeFragment.MediatorChartState, Float>, Unit> {
    override fun invoke(pair: Pair<RealtimeFragment.MediatorChartState, Float>) {
        val chartState = pair.first
        val toHighlightIndex = pair.second
        // Throws IllegalStateException when labelState is null, so callers must pass only states
        // whose labels are already computed.
        val labelState = checkNotNull(chartState.labelState) { "chartState.labelState should not be null at the time" }

        val color = ContextCompat.getColor(fragment.binding.root.context, R.color.color_333333)
        val priceMax = labelState.priceMax
        val priceMin = labelState.priceMin
        val referencePrice = labelState.referencePrice

        fragment.binding.lineChartTopLabelTextView.apply {
            // Left empty when the maximum equals the reference price, since the middle label
            // already shows that price.
            text =
                if (priceMax == referencePrice) null else fragment.propertyState.formatPrice(priceMax)
            val goUp = ContextCompat.getColor(context, R.color.price_go_up)
            // At the limit-up price the style inverts: white text on the go-up color instead of
            // go-up text on a transparent background.
            if (priceMax == labelState.limitUp) {
                setTextColor(Color.WHITE)
                setBackgroundColor(goUp)
            } else {
                setTextColor(goUp)
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        fragment.binding.lineChartBottomLabelTextView.apply {
            // Mirrors the top label: empty when the minimum is the reference price, with inverted
            // colors at the limit-down price.
            text =
                if (priceMin == referencePrice) null else fragment.propertyState.formatPrice(priceMin)
            val goDown = ContextCompat.getColor(fragment.binding.lineChartTopLabelTextView.context, R.color.price_go_down)
            if (priceMin == labelState.limitDown) {
                setTextColor(Color.WHITE)
                setBackgroundColor(goDown)
            } else {
                setTextColor(goDown)
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        fragment.binding.lineChartMiddleLabelTextView.apply {
            text = fragment.propertyState.formatPrice(referencePrice)
            (parent as? ConstraintLayout)?.updateConstraintSet {
                // Fraction of the way down from max to min where the reference sits. For example,
                // max 110, min 90 and reference 100 give 0.5, and reference 110 gives 0, the top.
                val bias = (priceMax - referencePrice) / (priceMax - priceMin)
                setVerticalBias(id, bias)
            }
        }
        val volumeMax = labelState.volumeMax
        val volumeMiddle = volumeMax / 2
        fragment.binding.barChartMiddleLabelTextView.apply {
            // A NaN volumeMax makes the midpoint NaN and shows a dash. Otherwise it shows the
            // rounded half, e.g. 3001 gives 1500.5, which rounds to 1501.
            text = if (volumeMiddle.isNaN()) "-" else volumeMiddle.roundToInt().toString()
            (parent as? ConstraintLayout)?.updateConstraintSet {
                // For any finite, non-zero volumeMax this is 1 - 0.5 = 0.5, placing the label
                // halfway up the bar area.
                val bias = 1 - (volumeMiddle / volumeMax)
                setVerticalBias(id, bias)
            }
        }
        val lineChart = fragment.binding.lineChartRealtimeLineChart
        // Assigns data only when it differs by equals, so an unchanged dataset is not set again.
        if (lineChart.data != chartState.lineData) lineChart.data = chartState.lineData
        lineChart.axisLeft.apply {
            // Clearing the previous fixed range first means a NaN price leaves the axis
            // auto-scaled rather than keeping the last state's bounds.
            resetAxisMaximum()
            resetAxisMinimum()
            // priceMax 或 priceMin 為 NaN 時不設定座標軸範圍
            if (!priceMax.isNaN() && !priceMin.isNaN()) {
                axisMaximum = priceMax
                axisMinimum = priceMin
            }
            val limitLine = fragment.createLimitLine(referencePrice, color)
            // Removing old lines before adding keeps exactly one reference line per update.
            removeAllLimitLines()
            addLimitLine(limitLine)
        }
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
        // Highlighting comes after the refresh so it applies to the data just set.
        fragment.highlightXIndex(lineChart, toHighlightIndex)

        val barChart = fragment.binding.volumeChartBarChart
        // Same equality guard as the line chart.
        if (barChart.data != chartState.barData) barChart.data = chartState.barData
        barChart.axisLeft.apply {
            resetAxisMaximum()
            // Only the maximum is fixed; the minimum is not reset here, and the limit line marks
            // the volume midpoint.
            axisMaximum = volumeMax
            val limitLine = fragment.createLimitLine(volumeMiddle, color)
            removeAllLimitLines()
            addLimitLine(limitLine)
        }
        barChart.notifyDataSetChanged()
        barChart.invalidate()
        // Uses the same index as the line chart so both charts highlight the same x position.
        fragment.highlightXIndex(barChart, toHighlightIndex)
    }

}
