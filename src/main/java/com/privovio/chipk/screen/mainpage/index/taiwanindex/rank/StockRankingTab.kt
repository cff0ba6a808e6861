/*
 * Maps each tab in the leaderboard section to a LeaderboardTab, taking its title from that tab and
 * creating a stock leaderboard fragment for it. Ids are ordinals, so they stay fixed as long as
 * the enum order does.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.rank

import androidx.fragment.app.Fragment
import com.privovio.chipk.screen.leaderboard.LeaderboardTab
import com.privovio.chipk.screen.leaderboard.StockLeaderboardFragment
import module.viewpager.ViewPager2Item

/** The Taiwan index tab's leaderboard section: each tab shows that ranking of the stock leaderboard. */
enum class StockRankingTab(private val leaderboardTab: LeaderboardTab) : ViewPager2Item {
    GrowingLeader(LeaderboardTab.GrowingLeader),
    FallingLeader(LeaderboardTab.FallingLeader),
    VolumeLeader(LeaderboardTab.VolumeLeader),
    HitLimitUp(LeaderboardTab.HitLimitUp),
    HitLimitDown(LeaderboardTab.HitLimitDown);

    override fun getId(): Long = ordinal.toLong()

    override fun getTitle(): String = leaderboardTab.title

    override fun createFragment(): Fragment = StockLeaderboardFragment.newInstance(leaderboardTab)
}
