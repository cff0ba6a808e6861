/*
 * Looks up previous closes for the requested stocks with one unfiltered data-table query, matched
 * locally by id. Unconfined starts the work on the subscribing thread.
 */
package module.repository.usa

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.extension.toDoubleOrNaN
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

/**
 * Reads the previous closes (rows of id and price) from the data-table service; stocks without a
 * row are left out.
 */
class UsaPreviousPriceRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb
) : UsaPreviousPriceRepository {
    override fun getPreviousPrice(stockIds: List<String>): Single<List<RepositoryPreviousPrice>> = rxSingle(Dispatchers.Unconfined) {
        // All rows are fetched and indexed by column 0. If an id appears twice, the last row wins.
        val rows = realTimeAfterMarketWeb.getDtno(
            cmdCode = PREVIOUS_PRICE_CMD_CODE,
            reqParam = "",
            fieldName = "",
            primaryKey = "",
            limitCount = 0L
        ).getOrThrow().data.associateBy { it[0] }
        stockIds.mapNotNull { id -> rows[id]?.let { RepositoryPreviousPrice(id, it[1].toDoubleOrNaN()) } }
    }

    companion object {
        const val PREVIOUS_PRICE_CMD_CODE = 13719301L
    }
}
