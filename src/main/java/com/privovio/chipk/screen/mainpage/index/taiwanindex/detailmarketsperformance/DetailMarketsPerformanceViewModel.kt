/*
 * Loads a scope's industries and keeps them priced from a tick stream, but only while a scope is
 * set and the screen is resumed. setProductScope, resume and pause decide when load runs or stops.
 * load emits the unpriced list first, then one repriced list per tick batch. Every list goes
 * through publish, which stores it unsorted and posts it sorted, so a new sort reuses the last
 * list without loading again.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.model.Industry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase

/**
 * The industries of a scope, first without prices, then priced by their ticks while resumed, in
 * the order of the current sort strategy.
 */
class DetailMarketsPerformanceViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val instantTickUseCase: InstantTickUseCase
) : ViewModel() {

    private var productScope: ProductScope? = null
    private var isResumed = false
    /**
     * The order used before any header is tapped.
     */
    private var sortStrategy: DetailMarketsPerformanceSortStrategy = DetailMarketsPerformanceSortStrategy.QuoteChanged.Descend
    /**
     * The last list received, kept in arrival order so it can be sorted again.
     */
    private var items: List<DetailMarketsPerformanceItem> = emptyList()
    private val disposables = CompositeDisposable()

    private val _performanceItem = MutableLiveData<List<DetailMarketsPerformanceItem>>()
    val performanceItem: LiveData<List<DetailMarketsPerformanceItem>>
        get() = _performanceItem

    fun setProductScope(productScope: ProductScope) {
        // Setting the same scope again does not reload.
        if (this.productScope != productScope) {
            this.productScope = productScope
            load()
        }
    }

    fun resume() {
        isResumed = true
        load()
    }

    fun pause() {
        isResumed = false
        // Stops the stream; the next resume loads everything again, starting from the product
        // list.
        disposables.clear()
    }

    fun updateDetailMarketsPerformanceItems(sortStrategy: DetailMarketsPerformanceSortStrategy) {
        this.sortStrategy = sortStrategy
        publish(items)
    }

    /**
     * Does nothing until both a scope and resume have been given. An error ends the stream with no
     * output until the next resume or a new scope.
     */
    private fun load() {
        val scope = productScope ?: return
        if (!isResumed) return
        // Drops any earlier stream so only one stream feeds publish.
        disposables.clear()
        // Each tick batch is matched to the industries by stockId against the industry id,
        // starting from the unpriced items every time. An industry missing from a batch goes back
        // to the item built without a quote, and when two ticks share an id the first one wins.
        getProductUseCase(scope)
            .map { products -> products.map { DetailMarketsPerformanceItem(Industry(it.name, it.id)) } }
            .flatMapPublisher { industries ->
                instantTickUseCase(industries.map { it.industry.id }).map { ticks ->
                    industries.map { item ->
                        ticks.firstOrNull { it.stockId == item.industry.id }?.let { tick ->
                            item.copy(
                                industryPrice = tick.closePrice,
                                industryPriceChanged = tick.priceChanged,
                                industryQuoteChanged = tick.priceChangedPercentage
                            )
                        } ?: item
                    }
                }.startWith(industries)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onNext = { publish(it) })
            .addTo(disposables)
    }

    private fun publish(list: List<DetailMarketsPerformanceItem>) {
        items = list
        _performanceItem.value = list.sortedWith(sortStrategy)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
