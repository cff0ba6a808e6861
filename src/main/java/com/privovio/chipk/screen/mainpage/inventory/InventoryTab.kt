/*
 * Lists the five pages of the inventory pager in display order. Each constant carries a title,
 * whether the floating action menu is shown, and an analytics event, and builds its own page by
 * calling that fragment's newInstance factory. Only Main shows the menu. Page ids come from the
 * constant order.
 */
package com.privovio.chipk.screen.mainpage.inventory

import androidx.fragment.app.Fragment

import com.privovio.chipk.screen.mainpage.inventory.asset.InventoryAssetFragment
import com.privovio.chipk.screen.mainpage.inventory.distributed.AssetsDistributedFragment
import com.privovio.chipk.screen.mainpage.inventory.intraday.InventoryIntradayStatsFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.InventoryFragment
import com.privovio.chipk.screen.mainpage.inventory.winrate.InventoryWinRateFragment

import module.chipk.FirebaseEvent
import module.viewpager.ViewPager2Item

/**
 * Implements ViewPager2Item, so a pager can read each page's title, id and fragment from the
 * constant alone, without a separate lookup table.
 */
enum class InventoryTab(
    private val _title: String,
    val showFabMenu: Boolean,
    val firebaseEvent: FirebaseEvent
) : ViewPager2Item {
    /**
     * Main is the only tab with showFabMenu set to true, so the menu is shown on this page and
     * hidden on the other four.
     */
    Main(_title = "庫存", showFabMenu = true, FirebaseEvent.InventoryTab.Inventory) {
        override fun createFragment(): Fragment {
            return InventoryFragment.newInstance()
        }
    },
    IntradayStats(_title = "當日損益", showFabMenu = false, FirebaseEvent.InventoryTab.Intraday) {
        override fun createFragment(): Fragment {
            return InventoryIntradayStatsFragment.newInstance()
        }
    },
    HistoryStats(_title = "累積損益", showFabMenu = false, FirebaseEvent.InventoryTab.Asset) {
        override fun createFragment(): Fragment {
            return InventoryAssetFragment.newInstance()
        }
    },
    AssetsDistributed(_title = "資產分佈", showFabMenu = false, FirebaseEvent.InventoryTab.AssetsDistributed) {
        override fun createFragment(): Fragment {
            return AssetsDistributedFragment.newInstance()
        }
    },
    WinRate(_title = "勝率分析", showFabMenu = false, FirebaseEvent.InventoryTab.WinRate) {
        override fun createFragment(): Fragment {
            return InventoryWinRateFragment.newInstance()
        }
    };

    /**
     * Returns the private _title, so the title can be read only through the ViewPager2Item
     * interface.
     */
    override fun getTitle(): String {
        return _title
    }

    /**
     * The id is the ordinal, for example 0 for Main and 4 for WinRate. Inserting or reordering
     * constants therefore changes the id of every tab after the change.
     */
    override fun getId(): Long {
        return ordinal.toLong()
    }
}
