/*
 * Carried in the setting and passed to the drawable lookup.
 */
package com.privovio.chipk.screen.mainpage.customGroup.setting

/**
 * The main-force periods shown per stock.
 */
enum class Period {
    ONE_PERIOD
}
