/*
 * Each period count carries its display name; ONE_PERIOD is the shared state's default.
 */
package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** How many periods of main-force buying the after-hours page shows. */
enum class MainForcePeriod(val mainForcePeriodName: String) {
    ONE_PERIOD("一期"),
    THREE_PERIOD("三期")
}
