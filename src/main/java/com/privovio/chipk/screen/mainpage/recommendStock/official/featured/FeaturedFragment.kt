/*
 * Sets up a two-tab pager of the featured lists, poured first and hidden second, with each tab's
 * title taken from its page's title.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden.MainForceHiddenFragment
import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured.MainForcePouredFragment
import module.viewpager.CommonFragmentStatePagerAdapter
import module.viewpager.ViewPagerItem

/** 官方精選: the main-force poured and hidden lists, one tab each. */
class FeaturedFragment : Fragment(R.layout.fragment_featured) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.featured_viewPager)
        // The child fragment manager is used because the pages live inside this fragment.
        pager.adapter = CommonFragmentStatePagerAdapter(childFragmentManager, listOf(
            page("主力暗倒") { MainForcePouredFragment() },
            page("主力暗吃") { MainForceHiddenFragment() }
        ))
        view.findViewById<TabLayout>(R.id.featured_tabLayout).setupWithViewPager(pager)
    }

    /**
     * Wraps a title and a factory as a ViewPagerItem; getItem calls the factory each time, so each
     * call returns a new fragment.
     */
    private fun page(title: String, fragment: () -> Fragment) = object : ViewPagerItem {
        override fun getPageTitle() = title
        override fun getItem() = fragment()
    }
}
