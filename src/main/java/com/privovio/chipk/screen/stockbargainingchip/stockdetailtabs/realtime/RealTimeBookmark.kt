/*
 * Maps the realtime tab's pages to the indexes kept in preferences and used as tab positions.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

/** The realtime tab's pages under its chart; [index] is what the preferences keep. */
enum class RealTimeBookmark(val index: Int) {
    UnexecutedOrder(0), DealStatistic(1), Deal(2), GroupPrice(3);

    companion object {
        /**
         * An unknown index, such as 7, falls back to UnexecutedOrder.
         */
        fun fromInt(index: Int): RealTimeBookmark = values().firstOrNull { it.index == index } ?: UnexecutedOrder
    }
}
