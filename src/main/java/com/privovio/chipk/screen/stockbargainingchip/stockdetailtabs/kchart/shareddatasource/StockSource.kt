/*
 * Keeps the most recently pushed StockNameData in a BehaviorProcessor. refreshStock publishes a
 * stock, getStockId streams its ids to subscribers, and getPropertyValue reads the held value
 * synchronously.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import module.usecase.stocknamemap.StockNameData
import module.usecase.stocknamemap.StockProperty

class StockSource {
    private val processor: BehaviorProcessor<StockNameData> by lazy {
        BehaviorProcessor.create()
    }

    fun refreshStock(stock: StockNameData) {
        processor.onNext(stock)
    }

    /**
     * Blank ids are dropped, and repeats of the same id are collapsed, so a new id is emitted only
     * when the id actually changes.
     */
    fun getStockId(): Flowable<String> {
        return processor
            .onBackpressureLatest()
            .filter { stock ->
                stock.id.isNotBlank()
            }
            .map {
                it.id
            }
            .distinctUntilChanged()
    }

    /**
     * Before any stock has been pushed, there is no held value, so this falls back to
     * StockProperty.STOCK.
     */
    fun getPropertyValue(): StockProperty {
        return processor.value?.property ?: StockProperty.STOCK
    }
}
