package module.repository.websocket2

import com.google.gson.annotations.SerializedName

/**
 * A page of history: [dataCount] rows of [commKey] older than [serialNumber].
 */
data class SporadicStockTickRequestValue(
    @SerializedName("CommKey")
    val commKey: String,
    @SerializedName("SerialNumber")
    val serialNumber: Int,
    @SerializedName("Count")
    val dataCount: Int
)
