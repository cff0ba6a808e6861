package module.usecase.stockprofile

/** A listed stock's last close, change, volume and main-force levels (-2 to 2). */
data class StockProfile(
    val stockId: String,
    val stockName: String,
    val closePrice: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val volume: Long,
    val hitLimitPrice: Boolean,
    val oneDayMainForce: Int,
    val fiveDayMainForce: Int,
    val twentyDayMainForce: Int
)
