/*
 * Holds one product's intraday average price at a minute index, ordered by serialNumber against
 * values of the same type.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 當日均價 (盤中逐筆即時數據)
 */
data class TickAveragePriceSporadicStockTick(
    val serialNumber: Long,
    val commKey: String,
    val index: Int, // 自 9 點起算的分鐘數
    val averagePrice: Double, // 產品當日均價
    val timeInMillis: Long // 時間戳記
) : ChannelEvent.Message.Base() {

    /**
     * Equal serial numbers compare as equal even when index or price differ. Comparisons against
     * other Base types fall back to the parent ordering.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        return if (other is TickAveragePriceSporadicStockTick) {
            serialNumber.compareTo(other.serialNumber)
        } else super.compareTo(other)
    }

    companion object {
        const val DATA_TYPE = "TickAveragePrice<SporadicStockTick>"
    }
}
