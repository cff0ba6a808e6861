/*
 * Offers fixed, single-item streams of the default moving-average lines for the split chart and
 * the main charts.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting

import io.reactivex.Flowable

/** The K charts' moving-average settings (the default lines; no screen in this tree changes them). */
class MaSettingSource {
    /** The lines of the split price-volume chart. */
    val maSettingFilterSplit: Flowable<MaSettingFilter> = Flowable.just(MaSettingFilter(MaSetting.defaultMaSetting))

    /** The lines of the main charts (day, week, month, minute). */
    val maSettingFilterNotSplit: Flowable<List<MaSetting>> = Flowable.just(MaSetting.defaultMaSetting)
}

/**
 * Wraps the split chart's lines.
 */
data class MaSettingFilter(val splitMaSetting: List<MaSetting>)
