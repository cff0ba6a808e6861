/*
 * Models one candlestick tick event received over a channel and builds the request parameters used
 * to ask for that history. Ticks of this type are ordered by serialNumber. Param turns a stock id
 * and a minute interval into a JSON body for the WebSocket or Multiple APIs.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.mobilebackend.JsonParser
import com.google.gson.annotations.SerializedName
import org.koin.core.KoinComponent
import org.koin.core.inject

data class CandlestickChartSporadicStockCommodity(
    val serialNumber: Int,
    val commKey: String,
    val index: Int,
    val volume: Long,
    val closePrice: Double,
    val timeInMillis: Long
) : ChannelEvent.Message.Base() {
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        return if (other is CandlestickChartSporadicStockCommodity) {
            // Only serialNumber is compared: serial 5 against 7 gives -1, and equal serials give
            // 0. Other message types fall back to the base ordering.
            return when {
                serialNumber > other.serialNumber -> 1
                serialNumber < other.serialNumber -> -1
                else -> 0
            }
        } else super.compareTo(other)
    }

    companion object {
        const val DATA_TYPE = "CandlestickChartTick<SporadicStockCommodity,SporadicStockTick>"
    }

    class Param(
        val stockId: String,
        val minuteInterval: Int,
    ) :
        IHistoryParam,
        KoinComponent {
        override val target: String
            get() = stockId

        /**
         * Any api other than WebSocket or Multiple throws IllegalStateException through error.
         */
        override fun getParam(api: Api): String {
            return when (api) {
                Api.WebSocket, Api.Multiple -> {
                    // JsonParser is resolved from Koin lazily, on first use inside this branch, so
                    // Koin must be started before getParam is called.
                    val jsonParser by inject<JsonParser>()
                    jsonParser.toJson(
                        RequestValue(
                            stockId = stockId,
                            minuteInterval = minuteInterval
                        )
                    )
                }
                else -> error("undefined api type: ${api::class.java.name} for ${Param::class.java.name}")
            }
        }

        /**
         * Private request body whose SerializedName annotations name the JSON keys Commodity and
         * MinuteInterval.
         */
        private data class RequestValue(
            @SerializedName("Commodity")
            val stockId: String,

            @SerializedName("MinuteInterval")
            val minuteInterval: Int,
        )
    }
}
