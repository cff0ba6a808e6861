/*
 * Models a price-level volume message from the channel, ordered among its own kind by
 * serialNumber.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 分價量表 (the day's volume traded at one price); [serialNumber] is the last trade counted.
 */
data class PriceStatisticsSporadicStockTick(
    val serialNumber: Int,
    val commKey: String,
    val bidVolume: Long,
    val askVolume: Long,
    val neutralVolume: Long,
    val tickPrice: Double
) : ChannelEvent.Message.Base() {

    /**
     * Against another message of this type, the higher serialNumber sorts later. Any other message
     * type falls back to the base ordering.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int =
        if (other is PriceStatisticsSporadicStockTick) serialNumber.compareTo(other.serialNumber) else super.compareTo(other)

    companion object {
        // The message type text associated with this class.
        const val DATA_TYPE = "PriceStatistics<SporadicStockTick>"
    }
}
