/*
 * Keeps a live table of the odd lots one stock traded at each price. The impl subscribes the
 * live-data manager to two channels with the same stock parameter and keeps only output messages
 * of the price-statistic class. It folds their rows into a map from price to the newest row for
 * that price, and every change emits the whole table as OddLotPriceStatistic rows.
 */
package module.usecase.oddlot.pricestatistic

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import module.repository.websocket2.PriceStatisticsSporadicStockTick
import module.repository.websocket2.SporadicStockCalculation
import module.repository.websocket2.SporadicStockTickParamImpl
import module.repository.websocket2.WebSocketManager

/** 零股分價量: a stock's odd lots traded at each price today, by side. */
interface OddLotPriceStatisticUseCase {
    operator fun invoke(stockId: String): Flowable<List<OddLotPriceStatistic>>
}

data class OddLotPriceStatistic(
    val price: Double,
    val bidVolume: Long,
    val askVolume: Long,
    val neutralVolume: Long
)

/** The live-data manager's price table, kept up to date by the stock's live trades. */
class OddLotPriceStatisticUseCaseImpl(private val webSocketManager: WebSocketManager) : OddLotPriceStatisticUseCase {
    override fun invoke(stockId: String): Flowable<List<OddLotPriceStatistic>> {
        val param = SporadicStockTickParamImpl(stockId)
        // A row replaces the stored one for its price only when its serial number is not lower:
        // with serial 7 stored at 50.0, a row at 50.0 with serial 5 is dropped and one with serial
        // 9 wins. Rows for other stocks are ignored, and skip(1) drops the empty seed that scan
        // emits first.
        return webSocketManager
            .getChannelEvent(SporadicStockCalculation::class to arrayOf(param), PriceStatisticsSporadicStockTick::class to arrayOf(param))
            .ofType(ChannelEvent.Message.Output::class.java)
            .filter { it.kClass == PriceStatisticsSporadicStockTick::class }
            .scan(emptyMap<Double, PriceStatisticsSporadicStockTick>()) { all, output ->
                all + output.collection.filterIsInstance<PriceStatisticsSporadicStockTick>()
                    .filter { it.commKey == stockId && (all[it.tickPrice]?.serialNumber ?: -1) <= it.serialNumber }
                    .associateBy { it.tickPrice }
            }
            .skip(1)
            .map { all -> all.values.map { OddLotPriceStatistic(it.tickPrice, it.bidVolume, it.askVolume, it.neutralVolume) } }
    }
}
