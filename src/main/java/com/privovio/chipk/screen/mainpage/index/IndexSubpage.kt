/*
 * Declaration order matters: the pager shows subpages in this order and uses their ordinals as
 * page ids.
 */
package com.privovio.chipk.screen.mainpage.index

import com.privovio.chipk.internal.ProductScope

/**
 * The subpages of the index tab: the Taiwan index dashboard and the three USA quote lists.
 * deepLinkValue is the `subpage` number of an INDEX deep link.
 */
enum class IndexSubpage(val title: String, val productScope: ProductScope, private val deepLinkValue: Int) {
    TaiwanIndex("台股", ProductScope.TaiwanIndex, 0),
    USATechnology("美股科技", ProductScope.USATechnology, 1),
    USANonTechnology("美股非科技", ProductScope.USANonTechnology, 2),
    TaiwanADR("台灣ADR", ProductScope.TaiwanADR, 3);

    companion object {
        /**
         * A number that matches no subpage gives null; for example, 3 gives TaiwanADR and 4 gives
         * null.
         */
        fun fromDeepLinkValue(value: Int): IndexSubpage? = values().firstOrNull { it.deepLinkValue == value }
    }
}
