package module.usecase.realtimechipcondition

/**
 * One stock that met realtime (price/volume) and chip conditions at [timeInSeconds]; the two
 * conditions are bit flags of [RealtimeCondition] and [ChipCondition]. The price is the latest
 * tick's, taken at [tickTimeInSeconds].
 */
data class RealtimeChipCondition(
    val stockId: String,
    val stockName: String,
    val price: Double,
    val priceChangedPercentage: Double,
    val timeInSeconds: Long,
    val realtimeCondition: Int,
    val chipCondition: Int,
    val tickTimeInSeconds: Long
)
