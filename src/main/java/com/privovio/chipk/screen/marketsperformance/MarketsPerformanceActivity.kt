/*
 * Opens a full page of market groups. The back image closes the activity, and every MarketTab
 * value becomes a ViewPager2 page linked to the tab layout in enum order.
 */
package com.privovio.chipk.screen.marketsperformance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.market.MarketTab
import module.viewpager.bindViewPager2AndTabLayout

/** The market groups of the index tab in full, one page each. */
class MarketsPerformanceActivity : BaseActivity(R.layout.activity_detail_markets_performance) {

    companion object {
        /**
         * The intent carries no extras, because the page always shows every tab.
         */
        fun createIntent(context: Context) = Intent(context, MarketsPerformanceActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.detail_markets_back_imageView).setOnClickListener { finish() }
        MarketTab.values().toList().bindViewPager2AndTabLayout(this, findViewById(R.id.detail_markets_viewPager2), findViewById(R.id.detail_markets_tabLayout))
    }
}
