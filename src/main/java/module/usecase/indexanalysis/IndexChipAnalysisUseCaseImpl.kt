/*
 * Reads the daily chip table and returns each item column of its first, newest row.
 */
package module.usecase.indexanalysis

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class IndexChipAnalysisUseCaseImpl(private val web: RealTimeAfterMarketWeb) : IndexChipAnalysisUseCase {

    companion object {
        /** Data table of the market's daily chips, newest day first: date, then one column per item. */
        const val DAILY_CHIP_DTNO = 5823004L
    }

    override fun getDailyChip(): Single<List<DailyChip>> =
        rxSingle { web.getDtno(DAILY_CHIP_DTNO, "", "", "", 1L).getOrThrow() }
            .map { table ->
                val latest = table.data.firstOrNull().orEmpty()
                // Column 0, the date, is skipped. The titles decide which items appear, so a short
                // row or a non-numeric cell gives 0.0, and an empty table gives 0.0 for every
                // item.
                table.title.indices.drop(1).map { DailyChip(table.title[it], latest.getOrNull(it)?.toDoubleOrNull() ?: 0.0) }
            }
}
