/*
 * Names disk cache entries: a key's name alone, or the name joined to a suffix by an underscore,
 * as in StockProfile_ABC.
 */
package module.cache

/**
 * Disk cache keys: the kind of data, then what it is for (a stock, a user...).
 */
enum class CacheKey {
    AllStockList,
    BrokerageTradeStatistic,
    ChipStatistic,
    ImportableBroker,
    StockMarketProportion,
    StockProfile,
    Trader;

    fun getCacheKey(stockKey: String = ""): String = if (stockKey.isEmpty()) name else "${name}_$stockKey"
}
