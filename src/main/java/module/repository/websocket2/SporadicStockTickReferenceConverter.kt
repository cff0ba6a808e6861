/*
 * Converts SporadicStockCalculation messages into SporadicStockTick messages for the channel
 * framework, declaring that pairing in getSupport.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * Turns a trade calculation into the trade it reports, so live trades are cached with the history.
 */
class SporadicStockTickReferenceConverter : ReferenceConverter {
    override fun getSupport() = ReferenceConverter.Support(
        receive = SporadicStockCalculation::class,
        reference = SporadicStockTick::class
    )

    /**
     * The cast expects only the declared receive type, and any other message throws
     * ClassCastException. closePrice becomes tickPrice, while the day's bid, ask and neutral
     * volumes and the average price are dropped.
     */
    override fun convert(base: ChannelEvent.Message.Base): ChannelEvent.Message.Base = with(base as SporadicStockCalculation) {
        SporadicStockTick(
            serialNumber, commKey, closePrice, tickVolume, totalVolume, priceChangedPercentage,
            priceChanged, dealTimeInMillis, transactionType, dealBidPrice, dealAskPrice
        )
    }
}
