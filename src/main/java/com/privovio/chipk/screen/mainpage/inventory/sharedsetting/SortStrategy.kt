/*
 * Lists the orders the holdings list can take, each with the text shown for it. InventoryViewModel
 * maps each one to a comparator, and NONE, whose description is empty, leaves the loaded order
 * untouched.
 */
package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The holdings' order; the main-force orders belong to the after-hours page only. */
enum class SortStrategy(val description: String) {
    NONE(""),
    STOCK_ID_INCREASE("依股票代號由小到大排序"),
    STOCK_ID_DECREASE("依股票代號由大到小排序"),
    PRICE_INCREASE("依股價由低到高排序"),
    PRICE_DECREASE("依股價由高到低排序"),
    PRICE_CHANGED_PERCENTAGE_INCREASE("依漲跌幅由低到高排序"),
    PRICE_CHANGED_PERCENTAGE_DECREASE("依漲跌幅由高到低排序"),
    /**
     * Main-force orders compare the plain -2 to 2 levels, so INCREASE puts the lowest, selling,
     * level first.
     */
    ONE_DAY_MAIN_FORCE_INCREASE("依1日主力由賣到買排序"),
    ONE_DAY_MAIN_FORCE_DECREASE("依1日主力由買到賣排序"),
    FIVE_DAY_MAIN_FORCE_INCREASE("依5日主力由賣到買排序"),
    FIVE_DAY_MAIN_FORCE_DECREASE("依5日主力由買到賣排序"),
    TWENTY_DAY_MAIN_FORCE_INCREASE("依20日主力由賣到買排序"),
    TWENTY_DAY_MAIN_FORCE_DECREASE("依20日主力由買到賣排序")
}
