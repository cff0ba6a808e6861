/*
 * Maps each top-level K chart choice to a main chart type and back. The tag is how a choice is
 * saved and found again. getByTag restores a choice, and WithBranch uses its own tag as the
 * preferences key for the branch last chosen, so Day and Week each remember their own branch.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import module.sharedpreferences.ChipKSharedPreferences

/** The K chart's top choice (分K, 日K, 週K, 月K); day and week branch into unadjusted and adjusted charts. */
sealed class RootKChartType(val tag: String) {
    abstract fun getMainChartType(preferences: ChipKSharedPreferences): MainChartType

    object Minute : RootKChartType("Minute") {
        override fun getMainChartType(preferences: ChipKSharedPreferences) = MainChartType.MinuteK
    }

    object Month : RootKChartType("Month") {
        override fun getMainChartType(preferences: ChipKSharedPreferences) = MainChartType.Normal.Month
    }

    /**
     * A WithBranch choice reads the tag stored under its own key. If that tag matches
     * Day.Original, Day gives Day.Original; a missing or unknown tag gives UnOriginal, the list's
     * first.
     */
    sealed class WithBranch(tag: String, val mainChartTypes: List<MainChartType>) : RootKChartType(tag) {
        /** The branch last chosen, else the first. */
        override fun getMainChartType(preferences: ChipKSharedPreferences): MainChartType =
            mainChartTypes.firstOrNull { it.tag == preferences.getMainChartTypeTag(tag) } ?: mainChartTypes.first()

        object Day : WithBranch("Day", listOf(MainChartType.Normal.Day.UnOriginal, MainChartType.Normal.Day.Original))
        object Week : WithBranch("Week", listOf(MainChartType.Normal.Week.UnOriginal, MainChartType.Normal.Week.Original))
    }

    companion object {
        private val all get() = listOf(Minute, WithBranch.Day, WithBranch.Week, Month)

        /** An unknown or missing tag gives the day chart. */
        fun getByTag(tag: String?): RootKChartType = all.firstOrNull { it.tag == tag } ?: WithBranch.Day

        fun getByMainChartType(mainChartType: MainChartType): RootKChartType? =
            all.firstOrNull {
                // && binds tighter than ||, so each clause pairs one root type with its own main
                // chart types. WithBranch matches by membership, so Day.Original maps back to Day.
                // A type in no list gives null.
                it == Minute && mainChartType == MainChartType.MinuteK || it == Month && mainChartType == MainChartType.Normal.Month ||
                    it is WithBranch && mainChartType in it.mainChartTypes
            }
    }
}
