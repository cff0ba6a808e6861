/*
 * Builds the news tab's pager. The three NewsPage entries feed a fragment-state adapter and label
 * the tab strip. On a first creation only, the pager jumps to the page matching the NewsTab passed
 * to newInstance; a restored fragment keeps the pager's own position. Each NewsPage creates its
 * own fragment: the forum limited to breaking-news channels, the daily headline list or the
 * research reports.
 */
package com.privovio.chipk.screen.mainpage.news

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.extension.setupWithViewPager2
import com.privovio.chipk.screen.forum.v3.list.ForumFragment
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.news.research.ResearchReportFragment
import com.privovio.chipk.screen.news.list.NewsDisplayFrom
import com.privovio.chipk.screen.news.list.NewsListFragment
import com.privovio.chipk.screen.news.list.NewsListViewModel
import module.viewpager.CommonFragmentStateAdapter
import module.viewpager.ViewPager2Item

/**
 * The main page's news tab: the news forum (the breaking-news channels' forum), the daily
 * headlines and the research reports, opened at the tab a redirect names. The note tab has no
 * page in this code; a redirect to it opens the first page.
 */
class NewsFragment : MainPageBaseFragment(R.layout.fragment_mainpage_tab_pager) {

    companion object {
        private const val ARG_NEWS_TAB = "argNewsTab"

        /**
         * The tab is stored as a Serializable in the arguments, so it survives recreation of the
         * fragment.
         */
        fun newInstance(tab: NewsTab) = NewsFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_NEWS_TAB, tab) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2)
        val pages = NewsPage.values().toList()
        pager.adapter = CommonFragmentStateAdapter(this).also { it.submitList(pages) }
        // Titles are looked up by position in the same list the adapter received, so labels and
        // pages stay in the same order.
        view.findViewById<TabLayout>(R.id.mainpage_tab_pager_tabLayout).setupWithViewPager2(pager) { tab, position -> tab.text = pages[position].title }
        // Skipped on restore, so the pager is not forced back to the requested tab after the
        // member has moved.
        if (savedInstanceState == null) {
            val tab = requireArguments().getSerializable(ARG_NEWS_TAB) as? NewsTab
            // A null tab, or one with no page such as Note, gives index -1, which is raised to 0
            // so the first page opens; false jumps without animation.
            pager.setCurrentItem(pages.indexOfFirst { it.tab == tab }.coerceAtLeast(0), false)
        }
    }

    private enum class NewsPage(val tab: NewsTab, private val pageTitle: String) : ViewPager2Item {
        NewsForum(NewsTab.NewsForum, "討論"),
        DailyHeadline(NewsTab.DailyHeadline, NewsDisplayFrom.DailyHeadline.chineseValue),
        ResearchReport(NewsTab.ResearchReport, "研究報告");

        /**
         * The ordinal serves as the page id, so reordering the entries changes their ids.
         */
        override fun getId(): Long = ordinal.toLong()
        override fun getTitle(): String = pageTitle
        override fun createFragment(): Fragment = when (this) {
            NewsForum -> ForumFragment.newInstance(R.string.AdUnitId_forum, pageTitle, NewsListViewModel.BREAKING_NEWS_CHANNEL_IDS)
            DailyHeadline -> NewsListFragment.newInstance(NewsDisplayFrom.DailyHeadline)
            ResearchReport -> ResearchReportFragment.newInstance()
        }
    }
}
