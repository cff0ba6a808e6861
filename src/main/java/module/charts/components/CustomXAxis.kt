package module.charts.components

import com.github.mikephil.charting.components.XAxis

/**
 * The x axis of the app's K charts, set in place of the library's default one.
 */
class CustomXAxis : XAxis()
