/*
 * Holds one stock's price figures and contribution point; unset text defaults to a dash and unset
 * numbers to NaN.
 */
package module.usecase.stockcontribution

data class UseCaseStockContribution(
    val stockId: String = "-",
    val stockName: String = "-",
    val price: Double = Double.NaN,
    val priceChange: Double = Double.NaN,
    val quoteChange: Double = Double.NaN,
    val contributionPoint: Double = Double.NaN
)
