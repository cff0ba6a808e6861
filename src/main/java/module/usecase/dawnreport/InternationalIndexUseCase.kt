/*
 * The contract for fetching the last index closes, split into US, European and Asian lists, and
 * the value types it emits.
 */
package module.usecase.dawnreport

import io.reactivex.Single

/** The last close of the world's main indices, grouped by region. */
interface InternationalIndexUseCase {
    fun getInternationalIndex(): Single<InternationalIndex>
}

/**
 * Each list is in the implementation's fixed id order, and an id the table lacks is simply absent.
 */
data class InternationalIndex(
    val usaIndex: List<StockIndex>,
    val europeIndex: List<StockIndex>,
    val asiaIndex: List<StockIndex>
)

/** An index (or index future) with its last price and change since the previous close. */
data class StockIndex(val id: String, val price: Double, val change: Double, val changePercent: Double)
