package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK

import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import io.reactivex.processors.BehaviorProcessor

/** The stock's live quote, for the K charts' newest candle. */
class InstantKSource {
    private val processor = BehaviorProcessor.create<StockInstantData>()

    fun refreshInstantK(instantData: StockInstantData) {
        processor.onNext(instantData)
    }
}
