/*
 * Passes the stock ID and fetch count unchanged to TraderRepository and converts each returned
 * record into a UseCaseTrader, keeping list order. The conversion copies every field under the
 * same name, with no computation or filtering. Repository errors reach the caller through the same
 * Single.
 */
package module.usecase.trader

import io.reactivex.Single
import module.repository.trader.TraderRepository

internal class TraderUseCaseImpl(
    private val traderRepository: TraderRepository
) : TraderUseCase {
    override fun getData(stockId: String, fetchCount: Int): Single<List<UseCaseTrader>> {
        // Each record yields exactly one UseCaseTrader, so the output list is the same size as the
        // response. A new repository field reaches UseCaseTrader only if it is added to this
        // constructor call.
        return traderRepository.getData(
            stockId = stockId,
            fetchCount = fetchCount
        ).map { traderResponse ->
            traderResponse.map { trader ->
                UseCaseTrader(
                    date = trader.date,
                    retailTraderHoldingRate10 = trader.retailTraderHoldingRate10,
                    retailTraderHoldingRate20 = trader.retailTraderHoldingRate20,
                    retailTraderHoldingRate30 = trader.retailTraderHoldingRate30,
                    retailTraderHoldingRate40 = trader.retailTraderHoldingRate40,
                    retailTraderHoldingRate50 = trader.retailTraderHoldingRate50,
                    retailTraderHoldingRate100 = trader.retailTraderHoldingRate100,
                    retailTraderHoldingRate200 = trader.retailTraderHoldingRate200,
                    retailTraderHoldingRate400 = trader.retailTraderHoldingRate400,
                    majorTraderHoldingRate100 = trader.majorTraderHoldingRate100,
                    majorTraderHoldingRate200 = trader.majorTraderHoldingRate200,
                    majorTraderHoldingRate400 = trader.majorTraderHoldingRate400,
                    majorTraderHoldingRate600 = trader.majorTraderHoldingRate600,
                    majorTraderHoldingRate800 = trader.majorTraderHoldingRate800,
                    majorTraderHoldingRate1000 = trader.majorTraderHoldingRate1000,
                    employeeHoldingRate = trader.employeeHoldingRate,
                    closingPrice = trader.closingPrice,
                    stockCost = trader.stockCost
                )
            }
        }
    }
}
