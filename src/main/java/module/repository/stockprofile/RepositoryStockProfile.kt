/*
 * Holds one stock's quote summary, with a limit-hit flag and main-force figures over one, five and
 * twenty days.
 */
package module.repository.stockprofile

data class RepositoryStockProfile(
    val stockId: String,
    val stockName: String,
    val closePrice: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val volume: Long,
    val limitUpOrLimitDown: Boolean,
    val oneDayMainForce: Int,
    val fiveDayMainForce: Int,
    val twentyDayMainForce: Int
)
