/*
 * Reads and edits the member's price alerts through WaveMonitor calls signed with the User's auth
 * token and app id, plus guid for the limit and set calls. Service rows become PriceMonitor, with
 * sn as conditionId and commKey as stockId. That conditionId is what setActive, delete and
 * setPriceMonitor take back, and only setPriceMonitor looks at a response code.
 */
package module.usecase.pricemonitor

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.stockMonitor.LIMIT_REACHED
import com.privovio.mobilebackend.stockMonitor.WaveMonitor
import com.privovio.mobilebackend.stockMonitor.deletePriceMonitor
import com.privovio.mobilebackend.stockMonitor.getPriceMonitorLimit
import com.privovio.mobilebackend.stockMonitor.getPriceMonitors
import com.privovio.mobilebackend.stockMonitor.setPriceMonitor
import com.privovio.mobilebackend.stockMonitor.setPriceMonitorActive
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

/** The member's alerts on the monitor service. */
class PriceMonitorUseCaseImpl(
    private val waveMonitor: WaveMonitor,
    private val user: User
) : PriceMonitorUseCase {
    /**
     * Each call reads the service again; nothing is cached between calls.
     */
    override fun getPriceMonitors(): Single<List<PriceMonitor>> =
        waveMonitor.getPriceMonitors(user.authToken, user.appId).map { settings ->
            settings.map { PriceMonitor(it.sn, it.commKey, it.isAbove, it.price, it.isActive) }
        }

    /**
     * Passes the service's limit through unchanged, so a null stays null.
     */
    override fun getPriceMonitorLimit(): Single<PriceMonitorUseCase.Limit> =
        waveMonitor.getPriceMonitorLimit(user.guid, user.authToken).map { PriceMonitorUseCase.Limit(it.limit) }

    override fun setPriceMonitor(stockId: String, conditionId: Long, isAbove: Boolean, price: Double): Completable =
        waveMonitor.setPriceMonitor(user.guid, user.authToken, user.appId, conditionId, stockId, isAbove, price)
            .flatMapCompletable {
                // LIMIT_REACHED becomes LimitReachedException so that callers can tell a full
                // quota from other errors; any other response code completes, and a failed request
                // fails before reaching this point.
                if (it.responseCode == LIMIT_REACHED) Completable.error(PriceMonitorUseCase.LimitReachedException())
                else Completable.complete()
            }

    /**
     * setActive and delete return the service's Completable as is.
     */
    override fun setActive(conditionId: Long, isActive: Boolean): Completable =
        waveMonitor.setPriceMonitorActive(user.authToken, user.appId, conditionId, isActive)

    override fun delete(conditionId: Long): Completable =
        waveMonitor.deletePriceMonitor(user.authToken, user.appId, conditionId)
}
