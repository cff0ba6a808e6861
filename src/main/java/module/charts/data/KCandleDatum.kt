package module.charts.data

/**
 * One K-line candle's prices, as the chart helpers read them.
 */
interface KCandleDatum {
    val openPrice: Float
    val highestPrice: Float
    val lowestPrice: Float
    val closingPrice: Float
}
