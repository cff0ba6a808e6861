package module.charts.uidatamodel

import android.graphics.Color

/**
 * One moving-average line: its period in days and its colour. The line's data set is labelled
 * labelPrefix + value (e.g. "MA5"); the legend shows value + labelPrefix (e.g. "5MA").
 */
data class KMaLineUiDatum(
    val value: Int,
    val color: Int,
    val labelPrefix: String = "MA"
) {
    companion object {
        val defaultKMaLineUiData: List<KMaLineUiDatum> = listOf(
            KMaLineUiDatum(value = 5, color = Color.rgb(255, 209, 0)),
            KMaLineUiDatum(value = 10, color = Color.rgb(0, 176, 240)),
            KMaLineUiDatum(value = 20, color = Color.rgb(255, 105, 180)),
            KMaLineUiDatum(value = 60, color = Color.rgb(146, 208, 80))
        )
    }
}
