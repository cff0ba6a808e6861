/*
 * Reads two after-market data tables, one of Taiwan's index quotes and one of industry changes,
 * each through rxSingle and getOrThrow, so a service failure errors the Single.
 */
package module.usecase.dawnreport

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class TaiwanIndexUseCaseImpl(private val web: RealTimeAfterMarketWeb) : TaiwanIndexUseCase {

    companion object {
        /** Data table of Taiwan's indices and index futures: id, price, change, change percent. */
        const val TAIWAN_INDEX_DTNO = 5823002L
        /** Data table of the industries: name, change percent. */
        const val INDUSTRY_DTNO = 5823003L
        private val TAIWAN = listOf("TWA00", "TWC00", "TX", "TXPM")
        private const val INDUSTRY_COUNT = 3
    }

    /**
     * sortedBy indexOf puts ids in TAIWAN's order. An id that is not listed gets -1, so it sorts
     * before every listed id. Unlike the international lists, no row is dropped.
     */
    override fun getTaiwanIndex(): Single<List<StockIndex>> =
        rxSingle { web.getDtno(TAIWAN_INDEX_DTNO, "", "", "", 0L).getOrThrow() }
            .map { table -> table.toStockIndices().sortedBy { TAIWAN.indexOf(it.id) } }

    override fun getIndustry(): Single<DawnReportIndustry> =
        rxSingle { web.getDtno(INDUSTRY_DTNO, "", "", "", 0L).getOrThrow() }
            .map { table ->
                val industries = table.data.map { IndustryChange(it[0], it[1].toDouble()) }
                // Rising industries sort largest first and falling ones most negative first, at
                // most three each. With +2, +5, -1, 0 and -4, the strong list is 5, 2 and the weak
                // list is -4, -1. Fewer matches just give a shorter list.
                DawnReportIndustry(
                    industries.filter { it.changePercent > 0 }.sortedByDescending { it.changePercent }.take(INDUSTRY_COUNT),
                    industries.filter { it.changePercent < 0 }.sortedBy { it.changePercent }.take(INDUSTRY_COUNT)
                )
            }
}
