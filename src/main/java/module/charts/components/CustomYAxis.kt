package module.charts.components

import com.github.mikephil.charting.components.YAxis

/**
 * A y axis of the app's K charts, set in place of the library's default one.
 */
class CustomYAxis(position: AxisDependency) : YAxis(position)
