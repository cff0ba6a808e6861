/*
 * Keeps the index page's product and its streamed quote. setProduct records the (id, name) pair,
 * onResume subscribes to the product's instant quotes and maps each one into ProductInstantData,
 * and onPause drops the subscription. The resumed flag lets a product change while in the
 * foreground restart the stream at once.
 */
package com.privovio.chipk.screen.indexbargainingchip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.productinstantchart.ProductInstantChartUseCase

/**
 * State shared by the index page and its tabs: which product is shown and its latest quote, which
 * is followed only while the page is resumed.
 */
class SharedViewModel(
    private val productInstantChartUseCase: ProductInstantChartUseCase
) : ViewModel() {

    private val _product = MutableLiveData<Pair<String, String>>()
    /** (product id, product name) */
    val product: LiveData<Pair<String, String>>
        get() = _product

    private val _instantData = MutableLiveData<ProductInstantData>()
    val instantData: LiveData<ProductInstantData>
        get() = _instantData

    private val disposables = CompositeDisposable()

    private var resumed = false

    fun setProduct(productId: String, productName: String) {
        // Pair equality skips a repeated product, so setting the same one again never restarts the
        // stream.
        if (_product.value != productId to productName) {
            _product.value = productId to productName
            if (resumed) onResume()
        }
    }

    fun onResume() {
        // Marked before the product check, so a later setProduct starts the stream even when no
        // product was set yet.
        resumed = true
        val productId = _product.value?.first ?: return
        // Clears any earlier subscription, so switching products leaves a single stream.
        disposables.clear()
        // Errors are swallowed: the stream stops and the last quote stays until the next onResume.
        // The close price becomes nowPrice.
        productInstantChartUseCase.getProductInstant(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onNext = {
                _instantData.value = ProductInstantData(
                    productId = it.productId,
                    tickTimeInSeconds = it.tickTimeInSeconds,
                    openPrice = it.openPrice,
                    highestPrice = it.highestPrice,
                    lowestPrice = it.lowestPrice,
                    nowPrice = it.closePrice,
                    priceChanged = it.priceChanged,
                    priceChangedPercentage = it.priceChangedPercentage,
                    totalVolume = it.totalVolume,
                    tickVolume = it.tickVolume
                )
            })
            .addTo(disposables)
    }

    fun onPause() {
        resumed = false
        // Uses clear, not dispose, so onResume can add to the same container again.
        disposables.clear()
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
