package module.usecase.pricemonitor

import io.reactivex.Completable
import io.reactivex.Single

/** A member's price alert: notify when [stockId] trades at or above (or at or below) [price]. */
data class PriceMonitor(
    val conditionId: Long,
    val stockId: String,
    val isAbove: Boolean,
    val price: Double,
    val isActive: Boolean
)

/** The member's price alerts (到價監控) kept on the monitor service. */
interface PriceMonitorUseCase {
    fun getPriceMonitors(): Single<List<PriceMonitor>>

    /** How many alerts the member may keep; null when unlimited. */
    fun getPriceMonitorLimit(): Single<Limit>

    /** Adds an alert ([conditionId] 0) or changes one. Fails with [LimitReachedException] when the member already keeps as many as allowed. */
    fun setPriceMonitor(stockId: String, conditionId: Long, isAbove: Boolean, price: Double): Completable

    fun setActive(conditionId: Long, isActive: Boolean): Completable

    fun delete(conditionId: Long): Completable

    data class Limit(val count: Int?)

    class LimitReachedException : Exception("到價監控個數已達上限")
}
