/*
 * Lists the market pages, one per group of indexes, and each creates a content fragment for its
 * product scope. Ids are ordinals, so they stay fixed as long as the enum order does.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.market

import androidx.fragment.app.Fragment
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.marketsperformance.content.MarketPerformanceContentFragment
import module.viewpager.ViewPager2Item

/** The market section of the Taiwan index tab and the markets performance screen: one page per group of indexes. */
enum class MarketTab(private val tabTitle: String, val productScope: ProductScope) : ViewPager2Item {
    Listed("上市類股", ProductScope.ListedIndustry),
    Otc("上櫃類股", ProductScope.OtcIndustry);

    override fun getId(): Long = ordinal.toLong()

    override fun getTitle(): String = tabTitle

    override fun createFragment(): Fragment = MarketPerformanceContentFragment.newInstance(productScope)
}
