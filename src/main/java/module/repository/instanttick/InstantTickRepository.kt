/*
 * Polls the chip service for quotes on an io-scheduler timer and converts each response into a
 * Tick. Each poll queries every stock in turn and leaves out stocks that return null.
 */
package module.repository.instanttick

import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.variable.ResponseStockInstantData
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** Where live ticks come from. */
interface InstantTickRepository {
    /** Batches of ticks of these stocks as they come; a batch may hold only some of the stocks. */
    fun getTicks(stockIds: List<String>): Flowable<List<Tick>>
}

/** Long polling: asks the chip service for each stock's quote every [periodMillis]. */
class PollingInstantTickRepository(private val periodMillis: Long = 3000L) : InstantTickRepository {
    /**
     * The first poll fires at once. onBackpressureDrop discards timer ticks the downstream has not
     * requested, so a slow consumer skips polls rather than queuing them.
     */
    override fun getTicks(stockIds: List<String>): Flowable<List<Tick>> =
        Flowable.interval(0, periodMillis, TimeUnit.MILLISECONDS, Schedulers.io())
            .onBackpressureDrop()
            .map { stockIds.mapNotNull { ChipKService.getStockInstantData(it)?.toTick() } }
}

/**
 * The change is close minus reference: a close of 105 against a reference of 100 gives 5 and 5%. A
 * zero reference makes the percentage infinite or NaN.
 */
fun ResponseStockInstantData.toTick() = Tick(
    stockId = commKey,
    closePrice = closePrice,
    priceChanged = closePrice - refPrice,
    priceChangedPercentage = (closePrice - refPrice) / refPrice * 100,
    openPrice = openPrice,
    highestPrice = highPrice,
    lowestPrice = lowPrice,
    ceilingPrice = limitUp,
    floorPrice = limitDown,
    totalVolume = totalQty,
    investorStatus = when {
        // Zero volume yields -1 before any comparison. Otherwise the result is 1 when large lots
        // exceed small, 2 when small exceed large, and 0 when they are equal.
        totalQty == 0L -> -1
        largeQty > smallQty -> 1
        largeQty < smallQty -> 2
        else -> 0
    },
    timeInSeconds = tickTime
)
