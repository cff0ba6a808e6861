/*
 * Builds odd-lot intraday chart series from the live tick stream. Each time the tick list changes,
 * the ticks are bucketed by minute since 09:00, and every requested field gets one value per
 * minute together with a reference price. Ticks arrive newest first from oddLotTicks, which emits
 * only non-empty lists.
 */
package module.usecase.oddlot.chart

import com.privovio.chipk.extension.getNstCalendar
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.TradeData
import io.reactivex.Flowable
import java.util.Calendar
import module.repository.websocket2.WebSocketManager
import module.usecase.oddlot.oddLotTicks

/** 零股走勢: a stock's odd-lot trades per minute of the day, for the asked fields. */
interface OddLotChartUseCase {
    operator fun invoke(stockId: String, fields: List<OddLotChartField>): Flowable<Map<OddLotChartField, OddLotTradeData>>
}

enum class OddLotChartField { TradeVolume, MatchPrice, BidPrice, AskPrice }

data class OddLotTradeData(
    val referencePrice: Double,
    val historyTradeData: List<TradeData>
)

/** Per minute from 09:00: lots traded, and the last trade's price, best bid and best ask. */
class OddLotChartUseCaseImpl(private val webSocketManager: WebSocketManager) : OddLotChartUseCase {
    override fun invoke(stockId: String, fields: List<OddLotChartField>): Flowable<Map<OddLotChartField, OddLotTradeData>> =
        webSocketManager.oddLotTicks(stockId).map { ticks ->
            val referencePrice = ticks.first().let { it.tickPrice - it.priceChanged }
            // The list is reversed to oldest first, so each bucket's last tick is that minute's
            // latest trade. A tick at 10:05 goes to index 65, and one before 09:00 gets a negative
            // index.
            val minutes = ticks.reversed().groupBy { tick ->
                val calendar = getNstCalendar(tick.dealTimeInMillis)
                (calendar[Calendar.HOUR_OF_DAY] - 9) * 60 + calendar[Calendar.MINUTE]
            }
            // Minutes with no trade are absent rather than zero. groupBy keeps first-seen order,
            // so the indexes ascend.
            fields.associateWith { field ->
                OddLotTradeData(referencePrice, minutes.map { (index, trades) ->
                    val last = trades.last()
                    TradeData(field, index, when (field) {
                        // Volume sums every tick in the minute, while the price fields take only
                        // the last tick's values.
                        OddLotChartField.TradeVolume -> trades.sumOf { it.tickVolume }.toDouble()
                        OddLotChartField.MatchPrice -> last.tickPrice
                        OddLotChartField.BidPrice -> last.dealBidPrice
                        OddLotChartField.AskPrice -> last.dealAskPrice
                    })
                })
            }
        }
}
