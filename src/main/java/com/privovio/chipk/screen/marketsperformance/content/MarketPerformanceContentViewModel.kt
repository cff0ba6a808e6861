/*
 * Loads a product group and turns it into a priced list. The group's products are first posted
 * without prices, then posted again on every emission of the tick stream, each product priced from
 * the tick that shares its id. Work runs on the IO scheduler and results reach the LiveData on the
 * main thread; one CompositeDisposable holds the only subscription.
 */
package com.privovio.chipk.screen.marketsperformance.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.mainpage.index.taiwanindex.ProductWithPrice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase

/** A page of the markets performance screen: a group's products, first unpriced, then priced by their ticks. */
class MarketPerformanceContentViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val instantTickUseCase: InstantTickUseCase
) : ViewModel() {

    private val _products = MutableLiveData<List<ProductWithPrice>>()
    val products: LiveData<List<ProductWithPrice>> = _products

    private val disposables = CompositeDisposable()

    /** Loads [productScope] once; later calls do nothing. */
    fun start(productScope: ProductScope) {
        // A subscription held in disposables marks a load as started; an error empties the list
        // and clears disposables, so a later start loads again.
        if (disposables.size() > 0) return
        getProductUseCase(productScope)
            .flatMapPublisher { products ->
                val unpriced = products.map { ProductWithPrice(it.id, it.name) }
                instantTickUseCase(products.map { it.id }).map { ticks ->
                    val byId = ticks.associateBy { it.stockId }
                    unpriced.map { product ->
                        byId[product.id]?.let { product.copy(closePrice = it.closePrice, priceChanged = it.priceChanged, priceChangedPercentage = it.priceChangedPercentage) } ?: product
                    }
                }.startWith(unpriced)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { _products.value = emptyList(); disposables.clear() }, onNext = { _products.value = it })
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
