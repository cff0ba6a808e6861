package com.privovio.chipk.screen.mainpage.inventory

import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryDisplayMode
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForceDrawable
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForcePeriod
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy

/** The settings all inventory pages share: page, order, display, the broker shown and its sync time. */
data class InventorySharedViewState(
    val pageType: InventoryPageType = InventoryPageType.REALTIME,
    val sortStrategy: SortStrategy = SortStrategy.NONE,
    val displayMode: InventoryDisplayMode = InventoryDisplayMode.LIST,
    val mainForcePeriod: MainForcePeriod = MainForcePeriod.ONE_PERIOD,
    val mainForceDrawable: MainForceDrawable = MainForceDrawable.WORD,
    val selectedBrokerName: String = "",
    val lastInventorySyncTime: String = "",
    val brokerAlertMessage: String = ""
)
