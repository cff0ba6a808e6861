/*
 * Maps the main-force numbers −2 to 2 to a label and a colour. Negative values use the going-down
 * colour, 0 uses the unchanged colour, and positive values use the going-up colour.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content.afterhours

import module.chipk.ColorCollection

/**
 * 主力動向: the main force's buying or selling over a period, as the stock profile numbers it.
 */
enum class MainForce(val value: Int, val text: String, val color: Int) {
    STRONG_SELL(-2, "主力大賣", ColorCollection.PRICE_GO_DOWN),
    SELL(-1, "主力賣超", ColorCollection.PRICE_GO_DOWN),
    EVENLY(0, "主力持平", ColorCollection.PRICE_MAINTAIN),
    BUY(1, "主力買超", ColorCollection.PRICE_GO_UP),
    STRONG_BUY(2, "主力大買", ColorCollection.PRICE_GO_UP);

    companion object {
        /** A number the profile does not define counts as no main-force move. */
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: EVENLY
    }
}
