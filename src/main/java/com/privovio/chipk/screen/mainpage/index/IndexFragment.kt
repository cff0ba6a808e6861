/*
 * Builds the index tab's pager with one page per IndexSubpage, in declaration order. Each page
 * comes from a SubpageItem, whose id is the enum ordinal and whose title labels the tab. On first
 * creation the pager jumps, without animation, to the subpage named by the IndexPage.Index
 * argument, or to TaiwanIndex when the argument is missing or of another kind. After a restore,
 * the pager keeps its own position.
 */
package com.privovio.chipk.screen.mainpage.index

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.index.taiwanindex.TaiwanIndexFragment
import com.privovio.chipk.screen.mainpage.index.usa.UsaProductFragment
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.extension.setupWithViewPager2
import module.viewpager.CommonFragmentStateAdapter
import module.viewpager.ViewPager2Item

/** The main page's index (大盤) tab: one page per [IndexSubpage], opened at the page a redirect names. */
class IndexFragment : MainPageBaseFragment(R.layout.fragment_mainpage_tab_pager) {

    companion object {
        private const val ARG_INDEX_PAGE = "argIndexPage"
        private const val ARG_HAS_MASK = "argHasMask"

        fun newInstance(indexPage: IndexPage, hasMask: Boolean) = IndexFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_INDEX_PAGE, indexPage)
                putBoolean(ARG_HAS_MASK, hasMask)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2)
        val subpages = IndexSubpage.values().toList()
        val items = subpages.map { SubpageItem(it) }
        pager.adapter = CommonFragmentStateAdapter(this).also { it.submitList(items) }
        // Tab titles come from the same items list the adapter received, so tab positions and page
        // positions match.
        view.findViewById<TabLayout>(R.id.mainpage_tab_pager_tabLayout).setupWithViewPager2(pager) { tab, position -> tab.text = items[position].title }
        // This runs only on first creation, so a restored pager is not pulled away from the page
        // it already holds.
        if (savedInstanceState == null) {
            val page = requireArguments().getSerializable(ARG_INDEX_PAGE) as? IndexPage.Index
            // indexOf gives the page position because the pages follow values() order; for
            // example, USANonTechnology opens at position 2.
            pager.setCurrentItem(subpages.indexOf(page?.initPage ?: IndexSubpage.TaiwanIndex), false)
        }
    }

    private class SubpageItem(private val subpage: IndexSubpage) : ViewPager2Item {
        /**
         * Each ordinal is unique, so every page has a distinct id that does not change.
         */
        override fun getId(): Long = subpage.ordinal.toLong()
        override fun getTitle(): String = subpage.title
        override fun createFragment(): Fragment = when (subpage) {
            // Every subpage except TaiwanIndex becomes a USA product list, built from its title
            // and product scope.
            IndexSubpage.TaiwanIndex -> TaiwanIndexFragment.newInstance()
            else -> UsaProductFragment.newInstance(subpage.title, subpage.productScope)
        }
    }
}
