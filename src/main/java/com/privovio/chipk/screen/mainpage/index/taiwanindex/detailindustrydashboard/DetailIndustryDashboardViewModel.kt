/*
 * Follows one industry index's quotes and keeps only the latest in instant, so earlier quotes are
 * not collected. start subscribes once per view model; the work runs off the main thread and
 * results are posted on the main thread.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.productinstantchart.ProductInstant
import module.usecase.productinstantchart.ProductInstantChartUseCase

/** One industry's page of the dashboard: the industry index's latest quote. */
class DetailIndustryDashboardViewModel(
    private val productInstantChartUseCase: ProductInstantChartUseCase
) : ViewModel() {

    private val _instant = MutableLiveData<ProductInstant>()
    val instant: LiveData<ProductInstant> = _instant

    private val disposables = CompositeDisposable()

    /** Follows [industryId]'s quote; a second call for the same page does nothing. */
    fun start(industryId: String) {
        // A live subscription means start already ran. An error clears the set, so the next start
        // subscribes again.
        if (disposables.size() > 0) return
        productInstantChartUseCase.getProductInstant(industryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { disposables.clear() }, onNext = { _instant.value = it })
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
