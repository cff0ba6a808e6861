/*
 * Keeps the minute chart's last candles for charts sharing its x axis; each write replaces the
 * whole list, and @Volatile publishes it across threads.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MinuteKDatum

/** The minute chart's candles as last drawn, for what shares its x axis. */
class MinuteKDataSource {
    @Volatile
    var minuteKData: List<MinuteKDatum> = emptyList()
        private set

    fun refreshMinuteKData(minuteKData: List<MinuteKDatum>) {
        this.minuteKData = minuteKData
    }
}
