package module.charts

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A legend row shown beside a chart.
 */
sealed class ChartLegend {
    abstract fun getLabelView(parent: ViewGroup): View

    /** Bars coloured by rise or fall: a swatch of each colour, then the label. */
    class BarLegend(
        private val label: String,
        @ColorRes private val increasingColorRes: Int,
        @ColorRes private val decreasingColorRes: Int
    ) : ChartLegend() {
        override fun getLabelView(parent: ViewGroup): View {
            val context = parent.context
            val swatchSize = (8 * context.resources.displayMetrics.density).toInt()
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                listOf(increasingColorRes, decreasingColorRes).forEach { colorRes ->
                    addView(View(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, colorRes))
                    }, LinearLayout.LayoutParams(swatchSize, swatchSize).apply { marginEnd = swatchSize / 2 })
                }
                addView(TextView(context).apply {
                    text = label
                    textSize = 12f
                    setTextColor(Color.WHITE)
                })
            }
        }
    }
}
