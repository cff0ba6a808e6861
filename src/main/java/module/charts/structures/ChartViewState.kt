package module.charts.structures

/**
 * A chart's highlight state: whether a value is highlighted (and where, in chart values) and
 * whether a long press is moving it.
 */
data class ChartViewState(
    val isHighlighting: Boolean = false,
    val isLongPressing: Boolean = false,
    val highlightingX: Float? = null,
    val highlightingY: Float? = null
)
