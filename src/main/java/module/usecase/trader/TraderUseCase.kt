/*
 * Contract for loading a stock's trader holding history, limited by fetchCount.
 */
package module.usecase.trader

import io.reactivex.Single

interface TraderUseCase {

    fun getData(stockId: String, fetchCount: Int): Single<List<UseCaseTrader>>
}
