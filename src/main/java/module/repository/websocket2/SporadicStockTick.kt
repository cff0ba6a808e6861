/*
 * Models one odd-lot trade message, ordered among its own kind by serialNumber.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 零股逐筆成交 (one odd-lot trade); ordered by [serialNumber].
 */
data class SporadicStockTick(
    val serialNumber: Int,
    val commKey: String,
    val tickPrice: Double,
    val tickVolume: Long,
    val totalVolume: Long,
    val priceChangedPercentage: Double,
    val priceChanged: Double,
    val dealTimeInMillis: Long,
    val transactionType: Int,
    val dealBidPrice: Double,
    val dealAskPrice: Double
) : ChannelEvent.Message.Base() {

    /**
     * Only another SporadicStockTick is compared by serialNumber. Any other message type uses the
     * base ordering.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int =
        if (other is SporadicStockTick) serialNumber.compareTo(other.serialNumber) else super.compareTo(other)

    companion object {
        // The message type text for plain ticks, which is distinct from the calculation's type.
        const val DATA_TYPE = "SporadicStockTick"
    }
}
