/*
 * Fetches one after-market index data table, turns its rows into StockIndex values, and picks
 * three regional lists by fixed ids.
 */
package module.usecase.dawnreport

import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class InternationalIndexUseCaseImpl(private val web: RealTimeAfterMarketWeb) : InternationalIndexUseCase {

    companion object {
        /** Data table of the international indices: id, price, change, change percent. */
        const val INTERNATIONAL_INDEX_DTNO = 5823001L
        private val USA = listOf("#DJI", "#GSPC", "#IXIC", "#SOXX")
        private val EUROPE = listOf("#FTSE", "#GDAXI", "#FCHI")
        private val ASIA = listOf("#N225", "#KS11", "#HSI", "#SSEC")
    }

    /**
     * rxSingle runs the suspending getDtno on subscription, and getOrThrow turns a failed result
     * into onError. Parsing happens inside map, so a cell that is not a number also errors the
     * Single rather than crashing.
     */
    override fun getInternationalIndex(): Single<InternationalIndex> =
        rxSingle { web.getDtno(INTERNATIONAL_INDEX_DTNO, "", "", "", 0L).getOrThrow() }
            .map { table ->
                val indices = table.toStockIndices()
                // The order follows the id list, not the table: if the table has #GSPC before
                // #DJI, usaIndex still starts with #DJI. An id missing from the table is dropped,
                // and with duplicate rows only the first is kept.
                fun region(ids: List<String>) = ids.mapNotNull { id -> indices.firstOrNull { it.id == id } }
                InternationalIndex(region(USA), region(EUROPE), region(ASIA))
            }
}

/** Rows of id, price, change and change percent. */
internal fun DtnoTable.toStockIndices(): List<StockIndex> = data.map { row ->
    StockIndex(row[0], row[1].toDouble(), row[2].toDouble(), row[3].toDouble())
}
