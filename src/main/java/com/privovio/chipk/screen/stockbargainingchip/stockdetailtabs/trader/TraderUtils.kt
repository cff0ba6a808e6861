/*
 * Holds shared row-count constants and a helper that formats a Float through
 * java.text.DecimalFormat, using a pattern built from its grouping and decimal arguments.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import java.text.DecimalFormat

// 計算大戶籌碼變化用的資料數量
const val CALCULATE_MAJOR_CHANGE_DATA_NUM = 62

const val RECYCLER_VIEW_DATA_NUM = 61

const val TRADER_MAX_DATA_NUM = 60

fun formatNumberWithMarkSplit(
    number: Float = 0f,
    splitChar: String = ",",
    splitLength: Int = 3,
    endLength: Int = 0
): String {
    var tempStr = StringBuilder()
    for (i in 0 until splitLength) {
        tempStr.append("#")
    }

    // The defaults build the pattern ###,##0, so 1234f gives 1,234. endLength 2 builds ###,##0.00,
    // so 1234.5f gives 1,234.50. DecimalFormat takes the grouping size from the digits after the
    // separator, which is splitLength. A splitLength below 1 makes substring throw.
    val decimalAmount = if (endLength == 0) {
        StringBuilder("$tempStr$splitChar${tempStr.substring(0, splitLength-1)}0")
    } else {
        StringBuilder("$tempStr$splitChar${tempStr.substring(0, splitLength-1)}0.")
    }

    for (k in 0 until endLength) {
        decimalAmount.append("0")
    }
    return DecimalFormat(decimalAmount.toString()).format(number)
}
