package com.privovio.chipk.screen.mainpage.inventory.winrate

/** One held stock on the win-rate page: its summed profit and its win rate (%, NaN when unknown). */
data class InventoryWinRateItem(
    val stockId: String,
    val stockName: String,
    val profit: Long,
    val winRate: Double
)
