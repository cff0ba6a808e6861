package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype

import module.sharedpreferences.ChipKSharedPreferences

/** The K chart's main chart: minute K, or day/week K unadjusted or adjusted (還原). */
sealed class MainChartType(val tag: String, private val chartName: String) {
    fun getChartName(preferences: ChipKSharedPreferences): String = chartName

    object MinuteK : MainChartType("MinuteK", "分K")

    sealed class Normal(tag: String, chartName: String) : MainChartType(tag, chartName) {
        sealed class Day(tag: String, chartName: String) : Normal(tag, chartName) {
            object UnOriginal : Day("Day", "日K")
            object Original : Day("OriginalDay", "還原日K")
        }

        sealed class Week(tag: String, chartName: String) : Normal(tag, chartName) {
            object UnOriginal : Week("Week", "週K")
            object Original : Week("OriginalWeek", "還原週K")
        }
    }

}
