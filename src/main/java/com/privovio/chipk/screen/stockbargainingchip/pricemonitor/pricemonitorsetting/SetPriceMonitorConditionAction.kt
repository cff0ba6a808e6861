/*
 * Sets an intraday price monitor condition for one stock. It first settles on a monitor price,
 * then passes that price to success and error handlers that run on the main thread. Invoking the
 * action returns the Disposable so the caller can cancel the work.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting

import com.privovio.chipk.extension.isValid
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * 設定盤中異動監控條件
 */
internal class SetPriceMonitorConditionAction(
    private val viewModel: PriceMonitorSettingViewModel,
    private val monitorPrice: Double,
    private val stockId: String,
    private val conditionId: Long,
    private val stockName: String,
    private val priceMonitorCondition: PriceMonitorCondition
) : (() -> Disposable) {
    override fun invoke(): Disposable {
        val monitorPriceObservable = when {
            // If the supplied price passes isValid, it is emitted at once. No lookup is made and
            // no scheduler is switched, so this branch subscribes on the caller's thread.
            isValid(monitorPrice) -> Single.just(monitorPrice)
            else -> {
                /*
                此時的monitorPrice欄位無效，無從得知當下的股價為何。
                因此，需要透過別的API來取得股價
                 */
                viewModel.stockProfileUseCase
                    .filterStock(listOf(stockId))
                    .map(SetPriceMonitorConditionPriceMapper)
                    .subscribeOn(Schedulers.io())
            }
        }
        // doOnSubscribe fires the start handler as soon as subscription begins, in both branches.
        // observeOn keeps both outcome handlers on the UI thread. The success handler receives the
        // constructor's raw monitorPrice alongside the emitted price, even when that raw value
        // failed isValid.
        return monitorPriceObservable
            .doOnSubscribe(SetPriceMonitorConditionOnSubscribe(viewModel))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = SetPriceMonitorConditionOnError(viewModel),
                onSuccess = SetPriceMonitorConditionOnSuccess(
                    priceMonitorSettingViewModel = viewModel,
                    stockId = stockId,
                    conditionId = conditionId,
                    priceMonitorCondition = priceMonitorCondition,
                    stockName = stockName,
                    monitorPrice = monitorPrice
                )
            )
    }
}
