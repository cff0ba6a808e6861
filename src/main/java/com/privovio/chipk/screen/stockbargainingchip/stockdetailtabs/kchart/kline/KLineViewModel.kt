package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline

import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.IMainKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartTypeSource
import module.sharedpreferences.ChipKSharedPreferences

/** The K chart tab's ViewModel: its main and sub charts; the tab's screen is not in this tree. */
class KLineViewModel(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val user: User,
    private val stockSource: StockSource,
    private val mainChartTypeSource: MainChartTypeSource,
    private val subChartType0Source: SubChartTypeSource,
    private val subChartType1Source: SubChartTypeSource,
    private val groupSource: ChartGroupSource,
    private val iMainKChart: IMainKChart<*>,
    private val iDayMainKChart: IMainKChart<*>,
    private val iWeekMainKChart: IMainKChart<*>,
    private val iMonthMainKChart: IMainKChart<*>,
    private val iMinuteKMainKChart: IMainKChart<*>,
    private val iVolumeSubChart: ISubChart,
    private val iVolumeChart: ISubChart,
    private val iMinuteKVolumeSubChart: ISubChart,
    private val iMajorVolumeSubChart: ISubChart,
    private val iRetailVolumeSubChart: ISubChart,
    private val iVolumeDiffSubChart: ISubChart,
    private val iRichManVolumeSubChart: ISubChart,
    private val iForeignInvestorsVolumeSubChart: ISubChart,
    private val iInvestmentTrustVolumeSubChart: ISubChart,
    private val iBrokerVolumeSubChart: ISubChart,
    private val iBrokerHedgingVolumeSubChart: ISubChart,
    private val iBrokerSelfOwnVolumeSubChart: ISubChart,
    private val iInstitutionalInvestorsVolumeSubChart: ISubChart,
    private val iFinancingDifferenceSubChart: ISubChart,
    private val iShortSaleDifferenceSubChart: ISubChart,
    private val iDayTradeVolumeSubChart: ISubChart,
    private val iSecurityLendingSoldBalanceSubChart: ISubChart,
    private val iEmployeeHoldingRateSubChart: ISubChart,
    private val iMajorHoldingRateSubChart: ISubChart,
    private val iRetailHoldingRateSubChart: ISubChart,
    private val iSubKdChart: ISubChart,
    private val iSubMacdChart: ISubChart,
    private val iMinuteKMacdChart: ISubChart,
    private val iRsiChart: ISubChart,
    private val iSubBiasChart: ISubChart,
    private val iMysteriousBrokerSubChart: ISubChart,
    private val iMinuteKKdChart: ISubChart,
    private val iMinuteKRsiChart: ISubChart
) : ViewModel()
