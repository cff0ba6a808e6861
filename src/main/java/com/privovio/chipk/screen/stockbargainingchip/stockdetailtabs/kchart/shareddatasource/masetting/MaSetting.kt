/*
 * Describes one moving-average line and builds the four default lines from the chart module's
 * defaults, with tags MA1 to MA4 in order.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting

import module.charts.uidatamodel.KMaLineUiDatum

/** One of the K chart's moving-average lines: its slot [tag], period in days, colour and whether it is shown. */
data class MaSetting(val tag: String, val value: Int, val dataColor: Int, val isSelected: Boolean = true) {
    /**
     * The default lines are all shown, since isSelected defaults to true.
     */
    companion object {
        /** The four lines a chart shows until the member sets its own. */
        val defaultMaSetting: List<MaSetting> = KMaLineUiDatum.defaultKMaLineUiData.mapIndexed { index, line ->
            MaSetting("MA${index + 1}", line.value, line.color)
        }
    }
}
