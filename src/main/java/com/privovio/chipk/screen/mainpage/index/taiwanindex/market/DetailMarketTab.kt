/*
 * Lists the detail market pages; each creates a performance fragment set to its product scope. It
 * also logs a tab switch carrying the tab's title.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.market

import androidx.fragment.app.Fragment
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceFragment
import module.chipk.FirebaseEvent
import module.viewpager.ViewPager2Item

/** The detail market section of the Taiwan index tab: the finer industries and the concept groups. */
enum class DetailMarketTab(private val tabTitle: String, val productScope: ProductScope) : ViewPager2Item {
    SubIndustry("細產業", ProductScope.SubIndustry),
    Concept("概念股", ProductScope.Concept);

    override fun getId(): Long = ordinal.toLong()

    override fun getTitle(): String = tabTitle

    override fun createFragment(): Fragment = DetailMarketsPerformanceFragment.newInstance().apply { setProductScope(productScope) }

    /**
     * Sends the title, not the enum name, as the switch-tab event's value.
     */
    fun logEvent() = FirebaseEvent.DetailIndustryDistribution.Preview.SwitchTab(tabTitle).logEvent()
}
