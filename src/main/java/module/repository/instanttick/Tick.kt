package module.repository.instanttick

/**
 * A stock's latest quote of the day: last trade price (closePrice), change against the reference
 * price, the day's open/high/low, limit prices, total volume in lots, who led the trading
 * (RealtimeStock's NO_TRADE / EVENLY / MAJOR / RETAIL values) and the last trade's time.
 */
data class Tick(
    val stockId: String,
    val closePrice: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val openPrice: Double,
    val highestPrice: Double,
    val lowestPrice: Double,
    val ceilingPrice: Double,
    val floorPrice: Double,
    val totalVolume: Long,
    val investorStatus: Int,
    val timeInSeconds: Long
)
