/*
 * Supplies the trader chart's date axis, percentage and price label formatters, and the dividers
 * between table rows.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.roundToInt

/** The trader chart's date axis: one label per shown point. */
class TraderXAxis : XAxis()

/** Holding-rate axis (0 to 100): labels on multiples of [step], as percentages. */
class TraderLeftAxisValueFormatter(private val axis: AxisBase, private val step: Float) : ValueFormatter() {
    /**
     * The value is rounded to the nearest step first: with a step of 25, 40 is 1.6 steps, which
     * rounds to 2, giving "50%".
     */
    override fun getFormattedValue(value: Float): String = "${((value / step).roundToInt() * step).roundToInt()}%"
}

/** Price axis: labels [step] apart, with as many decimals as the step needs (12 -> "12", 0.5 -> "0.5"). */
class TraderRightAxisValueFormatter(private val axis: AxisBase, private val step: Float) : ValueFormatter() {
    /**
     * The number of decimals is one more than the step's negative base-10 log, truncated. A step
     * of 0.5 gives 0.30, truncated to 0, so one decimal ("0.0"). A step of 0.05 gives 1.30, so two
     * decimals. Steps of 1 or more, and steps that are not positive, get no decimals.
     */
    private val format = DecimalFormat(
        if (step >= 1f || step <= 0f) "0" else "0." + "0".repeat(-log10(step.toDouble()).toInt().coerceAtLeast(0) + 1)
    )

    override fun getFormattedValue(value: Float): String = format.format(value)
}

/** Draws [divider] under every row of the trader table but the last. */
class TraderItemDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        // The loop stops one child short, so nothing is drawn under the last visible row. With
        // zero or one child, nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // The divider spans the padded width just below the child and is at least one pixel
            // tall, even when the drawable reports no intrinsic height.
            drawable.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + drawable.intrinsicHeight.coerceAtLeast(1))
            drawable.draw(c)
        }
    }
}
