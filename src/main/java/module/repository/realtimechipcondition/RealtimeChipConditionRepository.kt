/*
 * Polls the chip service every periodSeconds for today's realtime chip-condition hits and wraps
 * them as response objects that convert to use-case data. Polling starts at once on the io
 * scheduler, and identical consecutive results are not emitted again.
 */
package module.repository.realtimechipcondition

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.chipk.ChipKService
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import module.usecase.realtimechipcondition.RealtimeChipCondition

/** A hit of the realtime chip conditions as the chip service sends it (no stock name). */
data class RealtimeChipConditionResponse(
    val stockId: String,
    val stockName: String = "",
    val price: Double,
    val priceChangedPercentage: Double,
    val timeInSeconds: Long,
    val realtimeCondition: Int,
    val chipCondition: Int
) {
    /**
     * The response carries one time, so it fills both timeInSeconds and tickTimeInSeconds.
     * stockName stays empty unless set, since the polling code never fills it.
     */
    fun toUseCaseData() = RealtimeChipCondition(
        stockId = stockId,
        stockName = stockName,
        price = price,
        priceChangedPercentage = priceChangedPercentage,
        timeInSeconds = timeInSeconds,
        realtimeCondition = realtimeCondition,
        chipCondition = chipCondition,
        tickTimeInSeconds = timeInSeconds
    )
}

interface RealtimeChipConditionRepository {
    /** Today's hits, asked again every period; emits only when they change. */
    fun getData(): Flowable<List<RealtimeChipConditionResponse>>
}

class RealtimeChipConditionRepositoryImpl(
    private val user: User,
    private val periodSeconds: Long = 30
) : RealtimeChipConditionRepository {
    /**
     * onBackpressureDrop skips timer ticks the downstream has not requested, so polls do not pile
     * up.
     */
    override fun getData(): Flowable<List<RealtimeChipConditionResponse>> =
        Flowable.interval(0, periodSeconds, TimeUnit.SECONDS, Schedulers.io())
            .onBackpressureDrop()
            .map {
                // This blocking call runs on the timer's io thread. An exception thrown here
                // terminates the Flowable with that error.
                ChipKService.getRealtimeChipConditions(user.guid, user.authToken).map {
                    RealtimeChipConditionResponse(
                        stockId = it.stockId,
                        price = it.price,
                        priceChangedPercentage = it.priceChangedPercentage,
                        timeInSeconds = it.timeInSeconds,
                        realtimeCondition = it.realtimeCondition,
                        chipCondition = it.chipCondition
                    )
                }
            }
            .distinctUntilChanged()
}
