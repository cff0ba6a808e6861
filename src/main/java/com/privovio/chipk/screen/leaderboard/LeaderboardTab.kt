/*
 * Defines the leaderboard tabs in display order. Each tab maps to the LeaderType its fragment
 * loads and to a numeric deep-link value. Each also supplies the id, title and fragment that the
 * shared ViewPager2 binding needs.
 */
package com.privovio.chipk.screen.leaderboard

import androidx.fragment.app.Fragment
import module.repository.leaderboard.LeaderType
import module.viewpager.ViewPager2Item

/** The stock leaderboard's tabs; deepLinkValue is the `subpage` of an ACTIVESTOCK deep link. */
enum class LeaderboardTab(private val tabTitle: String, val leaderType: LeaderType, private val deepLinkValue: Int) : ViewPager2Item {
    GrowingLeader("漲幅排行", LeaderType.GrowingLeader, 0),
    FallingLeader("跌幅排行", LeaderType.FallingLeader, 1),
    VolumeLeader("成交量排行", LeaderType.VolumeLeader, 2),
    HitLimitUp("漲停", LeaderType.HitLimitUp, 3),
    HitLimitDown("跌停", LeaderType.HitLimitDown, 4);

    /**
     * The ordinal serves as the page id, so reordering the constants changes the ids.
     */
    override fun getId(): Long = ordinal.toLong()

    override fun getTitle(): String = tabTitle

    override fun createFragment(): Fragment = StockLeaderboardFragment.newInstance(this)

    companion object {
        /** An unknown value opens the first tab. */
        fun fromDeepLinkValue(value: Int): LeaderboardTab = values().firstOrNull { it.deepLinkValue == value } ?: GrowingLeader
    }
}
