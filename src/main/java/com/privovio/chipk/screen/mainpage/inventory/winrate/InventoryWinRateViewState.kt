package com.privovio.chipk.screen.mainpage.inventory.winrate

import module.WorkingState

/** The win-rate page's state: loading, the list in its order, and whether to offer the change of broker. */
data class InventoryWinRateViewState(
    val workingState: WorkingState = WorkingState.Pending,
    val inventoryWinRateSortStrategy: InventoryWinRateSortStrategy = InventoryWinRateSortStrategy.Default,
    val content: List<InventoryWinRateItem> = emptyList(),
    val showChangeBroker: Boolean = false
)
