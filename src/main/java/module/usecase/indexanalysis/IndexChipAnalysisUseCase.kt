/*
 * The contract for fetching the market's latest daily chip figures.
 */
package module.usecase.indexanalysis

import io.reactivex.Single

/** The market's chips: what investors and margin accounts did. */
interface IndexChipAnalysisUseCase {
    /** The last trading day's net buys and margin changes, in hundred millions (億). */
    fun getDailyChip(): Single<List<DailyChip>>
}

/**
 * name is a column title from the service's table; value is 0 when the cell is missing.
 */
data class DailyChip(val name: String, val value: Double)
