/*
 * Feeds a ViewPager from a fixed list, taking the page count, each page's fragment and its tab
 * title from the list entry at that position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * page on screen reaches RESUMED.
 */
package module.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * ViewPager adapter over a fixed list of pages.
 */
class CommonFragmentStatePagerAdapter(
    childFragmentManager: FragmentManager,
    private val items: List<ViewPagerItem>
) : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = items.size

    override fun getItem(position: Int): Fragment = items[position].item

    override fun getPageTitle(position: Int): CharSequence = items[position].pageTitle
}
