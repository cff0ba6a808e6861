/*
 * Held in the shared setting; a closed market forces AFTER_HOURS.
 */
package com.privovio.chipk.screen.mainpage.customGroup.setting

/**
 * 自選股模式: live quotes while the market is open, or the after-hours main-force view.
 */
enum class CustomGroupMode {
    REALTIME,
    AFTER_HOURS
}
