/*
 * Numbers each stock page tab and gives it a label. fromValue maps a number back and returns null
 * for a number no entry has, such as 7.
 */
package com.privovio.chipk.screen.stockbargainingchip

/**
 * The stock page's sub pages, by the number a deep link's subpage parameter gives (the index
 * page's numbering: 0 realtime, 1 forum, 2 K chart).
 */
enum class SubPageTab(val value: Int, val title: String) {
    Realtime(0, "即時"),
    Forum(1, "討論"),
    KChart(2, "K線"),
    Trader(3, "大戶散戶"),
    LegalTarget(4, "法人目標價"),
    WinRateAnalysis(5, "勝率分析");

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SubPageTab? = values().firstOrNull { it.value == value }
    }
}
