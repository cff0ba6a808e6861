/*
 * Pairs a stock id with its name and property, defaulting to STOCK.
 */
package module.usecase.stocknamemap

data class StockNameData(
    val id: String,
    val name: String,
    val property: StockProperty = StockProperty.STOCK,
)
