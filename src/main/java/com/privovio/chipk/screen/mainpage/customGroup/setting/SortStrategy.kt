/*
 * Each order has a label and a comparator; DEFAULT has no comparator. next() cycles through the
 * values in declaration order and wraps around.
 */
package com.privovio.chipk.screen.mainpage.customGroup.setting

import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock

/**
 * Order of a group's stocks; DEFAULT keeps the member's own order. Stocks without a quote go last.
 */
enum class SortStrategy(val text: String, val comparator: Comparator<CustomGroupStock>?) {
    DEFAULT("自訂排序", null),
    /**
     * The isNaN key puts false before true, so stocks with a quote come first; for example, the
     * order is 3.2, 1.0, -0.5, NaN.
     */
    QUOTE_CHANGED_DESCENDING("漲幅排序", compareBy<CustomGroupStock> { it.quoteChanged.isNaN() }.thenByDescending { it.quoteChanged }),
    QUOTE_CHANGED_ASCENDING("跌幅排序", compareBy<CustomGroupStock> { it.quoteChanged.isNaN() }.thenBy { it.quoteChanged }),
    VOLUME_DESCENDING("成交量排序", compareByDescending { it.totalVolume });

    fun next() = values()[(ordinal + 1) % values().size]
}
