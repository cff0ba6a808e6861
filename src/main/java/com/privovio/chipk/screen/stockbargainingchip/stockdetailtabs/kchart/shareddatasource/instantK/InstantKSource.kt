/*
 * Turns the stock's live quote into the newest candles of the K charts. Each quote goes into
 * [refreshInstantK] and is held in a behavior processor. The two getters read from that processor,
 * so a new subscriber gets the latest quote at once. [getInstantK] gives the day's candle, and
 * [getInstantMinuteK] gives the day's trades bucketed by minute. Both skip quotes whose result
 * equals the one before, using data-class equality.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK

import com.privovio.chipk.extension.getNstCalendar
import com.privovio.chipk.extension.toyyyyMMdd
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The day's candle of the live quote; [date] is yyyyMMdd (Taipei). */
data class InstantK(
    val date: String,
    val openPrice: Double,
    val highestPrice: Double,
    val lowestPrice: Double,
    val closingPrice: Double,
    val priceChange: Double,
    val quoteChange: Double
)

/** One minute of the day's trades: its start ([time], Taipei), prices and lots. */
data class InstantMinuteK(
    val time: Calendar,
    val openPrice: Double,
    val highestPrice: Double,
    val lowestPrice: Double,
    val closePrice: Double,
    val volume: Long
)

/** The stock's live quote, for the K charts' newest candles. */
class InstantKSource {
    /**
     * Keeps only the latest quote and replays it to late subscribers; onBackpressureLatest in the
     * getters drops quotes a slow subscriber has not taken yet.
     */
    private val processor = BehaviorProcessor.create<StockInstantData>()

    /**
     * May be called from any thread; each call re-derives both the day candle and the minute list.
     */
    fun refreshInstantK(instantData: StockInstantData) {
        // The filter in getInstantK drops quotes whose close is NaN, so nothing is emitted for
        // them.
        processor.onNext(instantData)
    }

    /** The quote's day candle, once the quote has a trade. */
    fun getInstantK(): Flowable<InstantK> = processor.onBackpressureLatest()
        .filter { !it.closePrice.isNaN() }
        .map {
            // marketTime is in seconds, so it is turned into milliseconds before it is formatted
            // into yyyyMMdd.
            InstantK(
                date = TimeUnit.SECONDS.toMillis(it.marketTime).toyyyyMMdd(),
                openPrice = it.openPrice,
                highestPrice = it.maxPrice,
                lowestPrice = it.minPrice,
                closingPrice = it.closePrice,
                priceChange = it.priceChanged,
                quoteChange = it.priceChangedPercentage
            )
        }
        .distinctUntilChanged()

    /** The day's trades of the quote as one-minute candles, oldest first. */
    fun getInstantMinuteK(): Flowable<List<InstantMinuteK>> = processor.onBackpressureLatest()
        .map { data ->
            data.quoteData.sortedBy { it.time }.groupBy { it.time / 60 }.map { (minute, trades) ->
                InstantMinuteK(
                    time = getNstCalendar(TimeUnit.MINUTES.toMillis(minute)),
                    openPrice = trades.first().deal,
                    highestPrice = trades.maxOf { it.deal },
                    lowestPrice = trades.minOf { it.deal },
                    closePrice = trades.last().deal,
                    volume = trades.sumOf { it.matched }
                )
            }
        }
        .distinctUntilChanged()
}
