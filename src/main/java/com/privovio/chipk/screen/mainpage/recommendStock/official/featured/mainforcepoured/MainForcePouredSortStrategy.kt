/*
 * Gives eight choices, an ascending and a descending one for each of four columns. The fragment
 * toggles within a tapped header's pair.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

/** The column and direction the main-force poured list is sorted by. */
enum class MainForcePouredSortStrategy {
    SORT_UP_BY_STOCK_ID,
    SORT_DOWN_BY_STOCK_ID,
    SORT_UP_BY_BOUGHT_SOLD_OVER,
    SORT_DOWN_BY_BOUGHT_SOLD_OVER,
    SORT_UP_BY_STOCK_PRICE,
    SORT_DOWN_BY_STOCK_PRICE,
    SORT_UP_BY_QUOTE_CHANGE,
    SORT_DOWN_BY_QUOTE_CHANGE
}
