package module.usecase.oddlot

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import module.repository.websocket2.SporadicStockCalculation
import module.repository.websocket2.SporadicStockTick
import module.repository.websocket2.SporadicStockTickParamImpl
import module.repository.websocket2.WebSocketManager

/** A stock's odd-lot trades of the day that the live-data manager holds, newest first. */
internal fun WebSocketManager.oddLotTicks(stockId: String): Flowable<List<SporadicStockTick>> =
    SporadicStockTickParamImpl(stockId).let { param ->
        // the live trades (calculations) keep the trades' history up to date
        getChannelEvent(SporadicStockCalculation::class to arrayOf(param), SporadicStockTick::class to arrayOf(param))
    }
        .ofType(ChannelEvent.Message.Output::class.java)
        .scan(emptyMap<Int, SporadicStockTick>()) { all, output ->
            all + output.collection.filterIsInstance<SporadicStockTick>()
                .filter { it.commKey == stockId }
                .associateBy { it.serialNumber }
        }
        .filter { it.isNotEmpty() }
        .map { all -> all.values.sortedByDescending { it.serialNumber } }

/** Each stock's latest value, emitted as a map whenever one changes. */
internal fun <T> perStock(stockIds: List<String>, source: (String) -> Flowable<T>): Flowable<Map<String, T>> =
    Flowable.merge(stockIds.distinct().map { id -> source(id).map { id to it } })
        .scan(emptyMap<String, T>()) { all, pair -> all + pair }
        .skip(1)
