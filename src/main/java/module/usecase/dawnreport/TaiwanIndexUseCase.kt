/*
 * The contract for fetching Taiwan's index quotes and the strongest and weakest industries of the
 * day.
 */
package module.usecase.dawnreport

import io.reactivex.Single

/** Taiwan's indices and index futures, and how its industries moved on the last trading day. */
interface TaiwanIndexUseCase {
    fun getTaiwanIndex(): Single<List<StockIndex>>

    fun getIndustry(): Single<DawnReportIndustry>
}

/** The industries that rose most and fell most, strongest and weakest first. */
data class DawnReportIndustry(val strongIndustry: List<IndustryChange>, val weakIndustry: List<IndustryChange>)

/**
 * changePercent is signed, and a change of exactly zero lands in neither list.
 */
data class IndustryChange(val name: String, val changePercent: Double)
