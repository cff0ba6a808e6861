package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The holdings' order; the main-force orders belong to the after-hours page only. */
enum class SortStrategy {
    NONE,
    STOCK_ID_INCREASE,
    STOCK_ID_DECREASE,
    PRICE_INCREASE,
    PRICE_DECREASE,
    PRICE_CHANGED_PERCENTAGE_INCREASE,
    PRICE_CHANGED_PERCENTAGE_DECREASE,
    ONE_DAY_MAIN_FORCE_INCREASE,
    ONE_DAY_MAIN_FORCE_DECREASE,
    FIVE_DAY_MAIN_FORCE_INCREASE,
    FIVE_DAY_MAIN_FORCE_DECREASE,
    TWENTY_DAY_MAIN_FORCE_INCREASE,
    TWENTY_DAY_MAIN_FORCE_DECREASE
}
