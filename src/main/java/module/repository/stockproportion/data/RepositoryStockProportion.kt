/*
 * Holds one stock's id, name and a proportion-times-market-price value.
 */
package module.repository.stockproportion.data

data class RepositoryStockProportion(
        val stockId: String,
        val stockName: String,
        val proportionMultiplyMarketPrice: Double
)
