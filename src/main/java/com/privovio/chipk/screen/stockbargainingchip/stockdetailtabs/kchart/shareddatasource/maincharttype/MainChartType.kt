/*
 * Defines the K chart's main chart kinds as a sealed tree. A [tag] identifies each kind and is
 * what the preferences store. Minute K stands alone, and the normal charts split into day, week
 * and month. The day and week variants, unadjusted and adjusted, share a candle count per period.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype

import module.sharedpreferences.ChipKSharedPreferences

/**
 * The K chart's main chart: minute K, day/week K unadjusted or adjusted (還原), or month K; each
 * asks for [dataCount] candles.
 */
sealed class MainChartType(val tag: String, private val chartName: String, val dataCount: Int) {
    /**
     * Always returns the fixed name; the preferences are not read.
     */
    fun getChartName(preferences: ChipKSharedPreferences): String = chartName

    /**
     * Asks for 810 candles, whatever interval is chosen.
     */
    object MinuteK : MainChartType("MinuteK", "分K", 810) {
        /** Minutes per candle as kept for this chart, else one. */
        fun getInterval(intervalMap: Map<String, Int>): Int = intervalMap[tag] ?: 1
    }

    /**
     * Every chart but minute K; these are the ones not built from minute trades.
     */
    sealed class Normal(tag: String, chartName: String, dataCount: Int) : MainChartType(tag, chartName, dataCount) {
        /**
         * Both day variants ask for 240 candles.
         */
        sealed class Day(tag: String, chartName: String) : Normal(tag, chartName, 240) {
            object UnOriginal : Day("Day", "日K")
            object Original : Day("OriginalDay", "還原日K")
        }

        /**
         * Both week variants ask for 120 candles.
         */
        sealed class Week(tag: String, chartName: String) : Normal(tag, chartName, 120) {
            object UnOriginal : Week("Week", "週K")
            object Original : Week("OriginalWeek", "還原週K")
        }

        object Month : Normal("Month", "月K", 60)
    }

}
