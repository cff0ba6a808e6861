/*
 * Hosts the scope pages of the markets performance detail. Every value of
 * DetailMarketsPerformanceTab becomes a tab and a page, in enum order, and the intent's tab
 * chooses which page is shown first.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import module.viewpager.bindViewPager2AndTabLayout

/** The finer industries and concept groups, one page each, opened at the tab given; the pages share one sort. */
class DetailMarketsPerformanceActivity : BaseActivity(R.layout.activity_detail_markets_performance) {

    companion object {
        private const val ARG_TAB = "argTab"

        fun createIntent(context: Context, tab: DetailMarketsPerformanceTab): Intent =
            Intent(context, DetailMarketsPerformanceActivity::class.java).putExtra(ARG_TAB, tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<android.view.View>(R.id.detail_markets_back_imageView).setOnClickListener { finish() }
        val pager = findViewById<ViewPager2>(R.id.detail_markets_viewPager2)
        val tabs = DetailMarketsPerformanceTab.values().toList()
        // Binding comes before setCurrentItem so the pager has pages to move to.
        tabs.bindViewPager2AndTabLayout(this, pager, findViewById<TabLayout>(R.id.detail_markets_tabLayout))
        // A missing or wrong-typed extra falls back to the first tab, and since the value is
        // always an enum constant, indexOf always finds it.
        val tab = intent.getSerializableExtra(ARG_TAB) as? DetailMarketsPerformanceTab ?: tabs.first()
        pager.setCurrentItem(tabs.indexOf(tab), false)
    }
}
