// Stand-in for the maker's mobilebackend library: a stock that met realtime and chip conditions (bit flags) at a time, in seconds.
package com.privovio.mobilebackend.chipk.variable

data class RealtimeChipConditionData(
    val stockId: String,
    val price: Double,
    val priceChangedPercentage: Double,
    val timeInSeconds: Long,
    val realtimeCondition: Int,
    val chipCondition: Int
)
