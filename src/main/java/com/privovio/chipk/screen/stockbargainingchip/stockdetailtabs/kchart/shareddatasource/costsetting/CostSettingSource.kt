/*
 * Offers the default cost-line settings as a single-item stream, and it emits once and completes.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting

import io.reactivex.Flowable

/** The day and week charts' cost-line settings (the default ones; no screen in this tree changes them). */
class CostSettingSource {
    val costSettingFilterNotSplit: Flowable<List<CostSetting>> = Flowable.just(CostSetting.defaultCostSetting)
}
