/*
 * Holds the chosen main chart and writes each choice to the preferences before emitting it.
 * Switching the root type saves the root's tag and emits the main chart kept for it. Choosing a
 * main chart saves it under its root type. Subscribers that read the preferences on an emission
 * therefore already see the new values.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root.RootKChartType
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import module.sharedpreferences.ChipKSharedPreferences

/** The main chart chosen; the choice of each root type is kept in the preferences. */
class MainChartTypeSource(private val preferences: ChipKSharedPreferences) {
    private val processor = BehaviorProcessor.create<MainChartType>()

    /**
     * The chart types are singleton objects, so choosing the same type again emits nothing.
     */
    fun getMainChartType(): Flowable<MainChartType> = processor.onBackpressureLatest().distinctUntilChanged()

    fun refreshMainChartTypeByRootType(rootKChartType: RootKChartType) {
        preferences.rootKChartTypeTag = rootKChartType.tag
        // The root type picks its main chart from the preferences just written.
        processor.onNext(rootKChartType.getMainChartType(preferences))
    }

    fun refreshMainChartType(mainChartType: MainChartType) {
        // A main chart that maps to no root type is not saved, but it is still emitted.
        RootKChartType.getByMainChartType(mainChartType)?.let {
            preferences.setMainChartTypeTag(it.tag, mainChartType.tag)
        }
        processor.onNext(mainChartType)
    }
}
