package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.edit

import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartTypeSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import module.sharedpreferences.ChipKSharedPreferences

/** Editing one main chart's lines; its screen is not in this tree. */
class EditKLineViewModel(
    private val mainChartType: MainChartType,
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val mainChartTypeSource: MainChartTypeSource,
    private val maSettingSource: MaSettingSource,
    private val costSettingSource: CostSettingSource
) : ViewModel()
