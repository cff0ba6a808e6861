/*
 * Chooses how the main force is drawn, and maps each MainForce to a battery drawable.
 */
package com.privovio.chipk.screen.mainpage.customGroup.setting

import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.customGroup.content.afterhours.MainForce

/**
 * How the main force is drawn: as a word only, or as a battery whose charge shows its strength.
 */
enum class MainForceDrawableType {
    WORD,
    BATTERY;

    fun next() = if (this == WORD) BATTERY else WORD

    /**
     * Every MainForce value has its own battery, so the when needs no else branch. For the WORD
     * type, callers set resource 0 instead of calling this.
     */
    fun getResource(mainForce: MainForce, period: Period, layoutState: LayoutState): Int =
        when (mainForce) {
            MainForce.STRONG_BUY -> R.drawable.mystocks_battery_strong_buy
            MainForce.BUY -> R.drawable.mystocks_battery_buy
            MainForce.EVENLY -> R.drawable.mystocks_battery_evenly
            MainForce.SELL -> R.drawable.mystocks_battery_sell
            MainForce.STRONG_SELL -> R.drawable.mystocks_battery_strong_sell
        }
}
