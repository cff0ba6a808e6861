/*
 * Defines the leaderboard source and the mapping from the server's popular-stock response to
 * ranked stocks. Each LeaderType pairs a server list-type constant with the number of stocks to
 * request.
 */
package module.repository.leaderboard

import com.privovio.mobilebackend.mobileService.POPULAR_TYPE_FALLING
import com.privovio.mobilebackend.mobileService.POPULAR_TYPE_GROWING
import com.privovio.mobilebackend.mobileService.POPULAR_TYPE_LIMIT_DOWN
import com.privovio.mobilebackend.mobileService.POPULAR_TYPE_LIMIT_UP
import com.privovio.mobilebackend.mobileService.POPULAR_TYPE_VOLUME
import com.privovio.mobilebackend.mobileService.model.popularstock.PopularStock
import io.reactivex.Flowable
import io.reactivex.functions.Function

/** The stock rankings, kept up to date. */
interface LeaderboardRepository {
    fun getLeaderboard(leaderType: LeaderType): Flowable<List<StockRanking>>
}

/** A ranking: the server's popular-stock list type and how many stocks it gives. */
enum class LeaderType(val popularStockType: Int, val fetchCount: Int) {
    /**
     * All five rankings request the same 50 stocks.
     */
    GrowingLeader(POPULAR_TYPE_GROWING, 50),
    FallingLeader(POPULAR_TYPE_FALLING, 50),
    VolumeLeader(POPULAR_TYPE_VOLUME, 50),
    HitLimitUp(POPULAR_TYPE_LIMIT_UP, 50),
    HitLimitDown(POPULAR_TYPE_LIMIT_DOWN, 50)
}

/** A stock at [rank] (from 1) of a ranking. */
data class StockRanking(val rank: Int, val stockId: String, val stockName: String)

/** The server's list in its order, ranked from 1. */
object LeaderboardMapper : Function<PopularStock, List<StockRanking>> {
    /**
     * Rank follows list position, so the first entry is rank 1 and the fiftieth is rank 50. An
     * empty list gives no rankings.
     */
    override fun apply(response: PopularStock): List<StockRanking> =
        response.popularStockList.mapIndexed { index, detail -> StockRanking(index + 1, detail.stockId, detail.stockName) }
}
