/*
 * Builds, for a given list of named stocks, a Flowable of chip conditions read from the impl's
 * repository. Every emitted response list is filtered by two bit flags. Each kept response gets
 * its stock name from the given list and is then converted.
 */
package module.usecase.realtimechipcondition

import io.reactivex.Flowable
import io.reactivex.functions.Function

import module.repository.realtimechipcondition.RealtimeChipConditionResponse
import module.usecase.stocknamemap.StockNameData

/**
 * Keep responses matching both flags, join them with the given stock names
 * and convert [RealtimeChipConditionResponse] to [RealtimeChipCondition]
 */
internal class StocksToChipConditions(
    private val impl: RealtimeChipConditionUseCaseImpl,
    private val realtimeFlag: Int,
    private val chipFlag: Int
) : Function<List<StockNameData>, Flowable<List<RealtimeChipCondition>>> {

    override fun apply(stocks: List<StockNameData>): Flowable<List<RealtimeChipCondition>> {
        // A response is kept only if it shares at least one bit with each flag; for example,
        // realtimeFlag 0b0110 keeps realtimeCondition 0b0010 but not 0b1001.
        return impl.realtimeChipConditionRepository.getData()
            .map { responses ->
                responses
                    .filter { hit ->
                        hit.realtimeCondition and realtimeFlag != 0
                                && hit.chipCondition and chipFlag != 0
                    }
                    .map { response ->
                        val stockName = stocks.binarySearchBy(response.stockId) {
                            // binarySearchBy requires stocks to be sorted by id; otherwise the
                            // index it finds is unreliable.
                            it.id
                        }.run {
                            // A miss returns a negative index, so getOrNull gives null and the
                            // name falls back to empty.
                            stocks.getOrNull(this)?.name ?: ""
                        }
                        response.copy(stockName = stockName).toUseCaseData()
                    }
            }
    }
}
