/*
 * Hosts the pick-stock pages as one child fragment under a tab bar. Every page change goes through
 * changeToRecommendStock, whether it comes from a tab tap, from the arguments or from a child page
 * through ReplacePickStockFragmentEvent. That method records currentPage, selects the tab and
 * replaces the child. Recording currentPage before selecting keeps the tab listener from replacing
 * the page a second time.
 */
package com.privovio.chipk.screen.mainpage.recommendStock

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.FeaturedFragment
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusFragment
import com.privovio.chipk.screen.mainpage.recommendStock.userpick.UserPickStrategyFragment
import com.privovio.chipk.screen.mainpage.recommendStock.userpick.UserPickStrategyPagerFragment

/**
 * The pick-stock tab: the member's own strategies, the official bull and bear picks, the featured
 * lists and the focus list, one tab each. The leaderboard has no page in this code, so a request
 * for it shows the bull picks.
 */
class RecommendStockFragment : MainPageBaseFragment(R.layout.fragment_recommend_stock), ReplacePickStockFragmentEvent {

    companion object {
        private const val ARG_PAGE = "argPage"
        private const val ARG_INDEX = "argIndex"
        /**
         * This list sets tab order, not tag order: position 0 is USER_PICK, 1 BULL, 2 BEAR, 3
         * FEATURED and 4 FOCUS.
         */
        private val PAGES = listOf(
            PickStockPageType.USER_PICK, PickStockPageType.BULL, PickStockPageType.BEAR,
            PickStockPageType.FEATURED, PickStockPageType.FOCUS
        )

        /** With no [page], the member's own strategies. */
        fun newInstance(page: PickStockPageType?, index: Int) = RecommendStockFragment().apply {
            // The page is stored as its tag; newInstance(null, 0) stores 5, which getByTag turns
            // back into USER_PICK.
            arguments = bundleOf(ARG_PAGE to (page ?: PickStockPageType.USER_PICK).tag, ARG_INDEX to index)
        }
    }

    private lateinit var tabLayout: TabLayout
    private var currentPage: PickStockPageType? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabLayout = view.findViewById(R.id.recommend_stock_tabLayout)
        // Tabs are added unselected, so the first selection, and with it the first onTabSelected,
        // comes from changeToRecommendStock.
        PAGES.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.title), false) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tap on another tab opens that page at index 0. When select() comes from
                // changeToRecommendStock, the page already equals currentPage and nothing happens.
                if (PAGES[tab.position] != currentPage) changeToRecommendStock(PAGES[tab.position], 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val arguments = requireArguments()
        // This runs on every view creation, recreation included, so the page and index from the
        // arguments are shown again. For example, newInstance(BEAR, 2) stores tag 1; getByTag(1)
        // gives BEAR, tab position 2 is selected, and UserPickStrategyFragment gets BEAR and 2.
        changeToRecommendStock(PickStockPageType.getByTag(arguments.getInt(ARG_PAGE)), arguments.getInt(ARG_INDEX))
    }

    override fun changeToRecommendStock(pickStockPageType: PickStockPageType, index: Int) {
        // LEADER_BOARD is the only type outside PAGES, so it is the one that becomes BULL.
        val page = if (pickStockPageType in PAGES) pickStockPageType else PickStockPageType.BULL
        currentPage = page
        tabLayout.getTabAt(PAGES.indexOf(page))?.select()
        childFragmentManager.beginTransaction()
            .replace(R.id.recommend_stock_container, createPage(page, index))
            .commit()
    }

    private fun createPage(page: PickStockPageType, index: Int): Fragment = when (page) {
        PickStockPageType.BULL, PickStockPageType.BEAR -> UserPickStrategyFragment.newInstance(page, index)
        PickStockPageType.FEATURED -> FeaturedFragment()
        PickStockPageType.FOCUS -> FocusFragment.newInstance()
        else -> UserPickStrategyPagerFragment.newInstance(index, this)
    }
}
