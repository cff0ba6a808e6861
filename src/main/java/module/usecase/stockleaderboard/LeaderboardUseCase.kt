/*
 * Joins each ranking from the repository with the live ticks of its stocks, keeping the ranking's
 * order and pairing each entry with its latest tick.
 */
package module.usecase.stockleaderboard

import io.reactivex.Flowable
import module.repository.instanttick.Tick
import module.repository.leaderboard.LeaderType
import module.repository.leaderboard.LeaderboardRepository
import module.repository.leaderboard.StockRanking
import module.usecase.instanttick.InstantTickUseCase

/** A ranked stock with its latest tick (null until one comes). */
data class LeaderboardStock(val ranking: StockRanking, val tick: Tick?)

/** A stock ranking with live prices. */
interface LeaderboardUseCase {
    fun getLeaderboard(leaderType: LeaderType): Flowable<List<LeaderboardStock>>
}

/** Each new ranking is shown at once and then priced by the ticks of its stocks. */
class LeaderboardUseCaseImpl(
    private val leaderboardRepository: LeaderboardRepository,
    private val instantTickUseCase: InstantTickUseCase
) : LeaderboardUseCase {
    /**
     * switchMap drops the old ranking's tick subscription when a new ranking comes, and startWith
     * emits the new ranking at once with every tick null.
     */
    override fun getLeaderboard(leaderType: LeaderType): Flowable<List<LeaderboardStock>> =
        leaderboardRepository.getLeaderboard(leaderType).switchMap { rankings ->
            instantTickUseCase(rankings.map { it.stockId })
                .startWith(emptyList<Tick>())
                .map { ticks ->
                    val tickById = ticks.associateBy { it.stockId }
                    // A stock that is absent from the latest tick list gets a null tick again.
                    rankings.map { LeaderboardStock(it, tickById[it.stockId]) }
                }
        }
}
