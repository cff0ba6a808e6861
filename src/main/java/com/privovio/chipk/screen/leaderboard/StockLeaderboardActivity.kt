/*
 * Hosts the leaderboard pager. It binds every LeaderboardTab to the ViewPager2 and the tab layout,
 * then jumps without animation to the tab passed in the intent.
 */
package com.privovio.chipk.screen.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.databinding.ActivityStockLeaderboardBinding
import com.privovio.chipk.screen.BaseActivity
import module.viewpager.bindViewPager2AndTabLayout

/** The stock leaderboard: one page per [LeaderboardTab], opened at the tab given. */
class StockLeaderboardActivity : BaseActivity() {

    companion object {
        private const val ARG_TAB = "argTab"

        fun createIntent(context: Context, tab: LeaderboardTab): Intent =
            Intent(context, StockLeaderboardActivity::class.java).putExtra(ARG_TAB, tab)
    }

    private lateinit var binding: ActivityStockLeaderboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStockLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backImageView.setOnClickListener { finish() }
        val tabs = LeaderboardTab.values().toList()
        tabs.bindViewPager2AndTabLayout(this, binding.leaderboardViewPager2, binding.leaderboardTabLayout)
        // A missing or wrongly typed extra falls back to the first tab. indexOf finds the tab
        // because tabs holds every constant in declaration order.
        val tab = intent.getSerializableExtra(ARG_TAB) as? LeaderboardTab ?: LeaderboardTab.GrowingLeader
        binding.leaderboardViewPager2.setCurrentItem(tabs.indexOf(tab), false)
    }
}
