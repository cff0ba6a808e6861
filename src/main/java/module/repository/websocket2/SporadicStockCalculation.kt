/*
 * Models a live odd-lot trade message carrying the day's running figures, ordered among its own
 * kind by serialNumber.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 零股逐筆成交試算 (a live odd-lot trade with the day's figures after it); ordered by [serialNumber].
 * [transactionType]: 0 at the bid, 1 at the ask, 2 neither; [bidVolume], [askVolume] and
 * [neutralVolume] are the day's volumes of each kind.
 */
data class SporadicStockCalculation(
    val serialNumber: Int,
    val commKey: String,
    val closePrice: Double,
    val tickVolume: Long,
    val totalVolume: Long,
    val priceChangedPercentage: Double,
    val priceChanged: Double,
    val dealTimeInMillis: Long,
    val transactionType: Int,
    val dealBidPrice: Double,
    val dealAskPrice: Double,
    val averagePrice: Double,
    val bidVolume: Long,
    val askVolume: Long,
    val neutralVolume: Long
) : ChannelEvent.Message.Base() {

    /**
     * Against another calculation, a larger serialNumber sorts later, so 12 comes after 11.
     * Messages of other types fall back to the base ordering.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int =
        if (other is SporadicStockCalculation) serialNumber.compareTo(other.serialNumber) else super.compareTo(other)

    companion object {
        // The message type text associated with this class. It differs from the plain tick's type,
        // so the two kinds stay distinct.
        const val DATA_TYPE = "Calculation<SporadicStockTick>"
    }
}
