/*
 * Defines the two price monitor tabs as pager items, plus small adapters: a tab title setter, a
 * tab selection logger and a mapping from state to pager position.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitors.PriceMonitorsFragment
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting.PriceMonitorSettingFragment
import androidx.arch.core.util.Function
import module.viewpager.ViewPager2Item

/** The price monitor page's tabs; [selectedTabPosition] is the tab's place in the shared state. */
enum class PriceMonitorTab(private val tabTitle: String, val selectedTabPosition: Int) : ViewPager2Item {
    PriceMonitorSetting("設定監控", 0) {
        override fun createFragment(): Fragment = PriceMonitorSettingFragment()
    },
    PriceMonitors("監控清單", 1) {
        override fun createFragment(): Fragment = PriceMonitorsFragment()
    };

    /**
     * The ordinal is the stable pager id: 0 for the setting tab, 1 for the list.
     */
    override fun getId() = ordinal.toLong()

    override fun getTitle() = tabTitle
}

/** Titles the tab at each position after the page list. */
internal class PriceMonitorTabTitleFunction(private val tabs: List<PriceMonitorTab>) : (TabLayout.Tab, Int) -> Unit {
    override fun invoke(tab: TabLayout.Tab, position: Int) {
        // Indexing throws if position is past the end of tabs, so tabs must be the same list the
        // pager shows.
        tab.text = tabs[position].title
    }
}

/** Counts which tab the member opens. */
internal class PriceMonitorTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Logs the selected tab's label text.
        module.chipk.FlurryModule.logPriceMonitorEntrance(tab.text.toString())
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}

/** The pager position the shared state asks for. */
internal class PriceMonitorStateTransform : Function<PriceMonitorSharedViewState, Int> {
    /**
     * With the default state this gives 1, the list tab.
     */
    override fun apply(state: PriceMonitorSharedViewState): Int = state.selectedTabPosition
}
