/*
 * Small number checks and stock price formatting, with null handed to the formatter as NaN.
 */
package com.privovio.chipk.extension

fun Double.isNotNaN(): Boolean = !isNaN()

/** A price as stock prices are shown ("-" for none). */
fun Number?.toFormatStockPrice(): String = module.StockUtils.formatPrice(this?.toDouble() ?: Double.NaN)
