/*
 * Maps a holding's numeric trading code to a type. AssetStock compares its code against STOCK's
 * tag to flip the sign of a short sale's profit.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

/** A holding's trading type, by the broker's code: spot, margin purchase (loan) or short sale (stock loan). */
enum class TradeType(val tag: Int) {
    NOW(0),
    LOAN(1),
    STOCK(2);

    companion object {
        /** Unknown codes count as spot. */
        fun getByTag(tag: Int?): TradeType = values().firstOrNull { it.tag == tag } ?: NOW
    }
}
