/*
 * Holds the candle days that a main chart last published; @Volatile lets readers on other threads
 * see the newest list without a lock.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource

/** The days (yyyyMMdd) of the main chart's candles, one per chart x, for what shares its x axis. */
class DateSource {
    @Volatile
    var dates: List<String> = emptyList()
        private set

    fun refreshDates(dates: List<String>) {
        this.dates = dates
    }
}
