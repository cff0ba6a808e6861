/*
 * Wires a ViewPager2 and a TabLayout to one list of pages. The list goes into a new
 * CommonFragmentStateAdapter, and tab i takes the title of item i.
 */
package module.viewpager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Shows these pages in the pager, with one tab per page titled by it.
 */
fun List<ViewPager2Item>.bindViewPager2AndTabLayout(activity: FragmentActivity, viewPager2: ViewPager2, tabLayout: TabLayout) {
    viewPager2.adapter = CommonFragmentStateAdapter(activity).also { it.submitList(this) }
    // attach() must come after the adapter is set, because the mediator reads the pager's adapter
    // to build its tabs.
    TabLayoutMediator(tabLayout, viewPager2) { tab, position -> tab.text = this[position].title }.attach()
}
