/*
 * Polls the mobile service for a popular-stock ranking using the injected user's credentials and
 * the requested leader type. Responses with status code 0 are mapped to StockRanking lists, the
 * request is re-issued after each completion, and only lists that differ from the last one are
 * emitted.
 */
package module.repository.leaderboard

import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.extension.throwOrRetryWithDelay
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.getPopularStockList

import io.reactivex.Flowable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

class LeaderboardRepositoryImpl(
    private val mobileService: MobileService,
    private val user: User
) : LeaderboardRepository {
    override fun getLeaderboard(leaderType: LeaderType): Flowable<List<StockRanking>> {
        // Shared by every pass of the chain: fromCallable reads it anew at each resubscription,
        // and doOnSuccess stores the code of the last accepted response.
        var status = 0
        return Single
            .fromCallable { status }
            .flatMap {
                // Type and size come from the leader type; status is whatever fromCallable read on
                // this pass.
                mobileService.getPopularStockList(
                    guid = user.guid,
                    token = user.authToken,
                    appId = user.appId,
                    type = leaderType.popularStockType,
                    size = leaderType.fetchCount,
                    status = it
                )
            }
            .filter { it.status.code == 0 }
            .doOnSuccess { status = it.status.code }
            .throwOrRetryWithDelay<UnauthorizedException>(
                delay = 30,
                timeUnit = TimeUnit.SECONDS
            )
            .repeat()
            .map(LeaderboardMapper)
            .distinctUntilChanged()
    }
}
