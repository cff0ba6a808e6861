/*
 * Keeps one product's quotes of the day as a list that grows by one with each quote from the use
 * case. start subscribes only once, and the fragment observes instants, which always holds the
 * whole list so far.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.chart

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

/**
 * The Taiwan index tab's chart page: the day's quotes of one index, oldest first, growing with
 * each new quote.
 */
class TaiwanIndexChartViewModel(
    private val productInstantChartUseCase: ProductInstantChartUseCase
) : ViewModel() {

    private val _instants = MutableLiveData<List<ProductInstant>>()
    val instants: LiveData<List<ProductInstant>> = _instants

    private val disposables = CompositeDisposable()

    /** Follows [productId]'s quotes; a second call for the same page does nothing. */
    fun start(productId: String) {
        // A live subscription means start already ran. onError clears the set, so after a failure
        // a new call subscribes again.
        if (disposables.size() > 0) return
        // scan appends each quote to the running list, and skip(1) drops the empty seed. Quotes a
        // then b therefore publish [a] then [a, b], never an empty list.
        productInstantChartUseCase.getProductInstant(productId)
            .scan(emptyList<ProductInstant>()) { list, instant -> list + instant }
            .skip(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { disposables.clear() }, onNext = { _instants.value = it })
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
