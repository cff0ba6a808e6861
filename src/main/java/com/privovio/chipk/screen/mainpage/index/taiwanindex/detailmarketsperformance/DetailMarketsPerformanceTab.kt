/*
 * Lists the two scope pages; each creates a performance fragment already set to its product scope.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import androidx.fragment.app.Fragment
import com.privovio.chipk.internal.ProductScope
import module.viewpager.ViewPager2Item

/** The pages of the detail markets performance screen. */
enum class DetailMarketsPerformanceTab(private val tabTitle: String, val productScope: ProductScope) : ViewPager2Item {
    SubIndustry("細產業", ProductScope.SubIndustry),
    Concept("概念股", ProductScope.Concept);

    /**
     * Using the ordinal as the id keeps each page's id fixed as long as the enum order stays the
     * same.
     */
    override fun getId(): Long = ordinal.toLong()

    override fun getTitle(): String = tabTitle

    override fun createFragment(): Fragment = DetailMarketsPerformanceFragment.newInstance().apply { setProductScope(productScope) }
}
