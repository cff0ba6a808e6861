/*
 * Supplies Koin with the recipe for building KLineViewModel: when the container resolves it, the
 * lambda calls the constructor once and fills every argument from the same scope through get(). A
 * plain get() looks a dependency up by the parameter's declared type alone. A get() that passes a
 * qualifier picks the binding registered under that qualifier for that type, as dayKChart,
 * weekKChart, monthKChart and minuteKChart do for the main chart slots. No definition parameters
 * are read, so callers need not pass any.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.brokerHedgingVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.brokerSelfOwnVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.brokerVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.dayKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.dayTradeVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.employeeHoldingRateChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.financingDifferenceChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.foreignInvestorsVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.institutionalInvestorsVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.investmentTrustVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kdChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.macdChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.majorHoldingRateChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.majorVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.minuteKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.minuteKKdChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.minuteKMacdChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.minuteKRsiChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.minuteKVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.monthKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.mysteriousBrokerChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.retailHoldingRateChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.retailVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.richManVolumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.rsiChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.securityLendingSoldBalanceChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shortSaleDifferenceChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.volumeChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.volumeDiffChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.biasChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.weekKChart
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.KLineViewModel

import org.koin.core.definition.Definition

/**
 * Arguments are named, so these get() calls keep working if constructor parameters are reordered,
 * but a renamed parameter must be renamed here too. Lookups run eagerly in argument order while
 * the view model is built. A missing binding for any type, or for any type and qualifier pair,
 * makes Koin throw at that moment, and no view model is returned. iMainKChart and iVolumeSubChart
 * use no qualifier, so their types need an unqualified binding alongside qualified ones such as
 * dayKChart or volumeChart. Because the property has a getter, each read of it yields a new
 * lambda.
 */
internal val KLineViewModelDefinition: Definition<KLineViewModel>
    get() = {
        KLineViewModel(
            chipKSharedPreferences = get(),
            user = get(),
            stockSource = get(),
            mainChartTypeSource = get(),
            subChartType0Source = get(),
            subChartType1Source = get(),
            groupSource = get(),
            iMainKChart = get(),
            iDayMainKChart = get(qualifier = dayKChart),
            iWeekMainKChart = get(qualifier = weekKChart),
            iMonthMainKChart = get(qualifier = monthKChart),
            iMinuteKMainKChart = get(qualifier = minuteKChart),
            iVolumeSubChart = get(),
            iVolumeChart = get(qualifier = volumeChart),
            iMinuteKVolumeSubChart = get(qualifier = minuteKVolumeChart),
            iMajorVolumeSubChart = get(qualifier = majorVolumeChart),
            iRetailVolumeSubChart = get(qualifier = retailVolumeChart),
            iVolumeDiffSubChart = get(qualifier = volumeDiffChart),
            iRichManVolumeSubChart = get(qualifier = richManVolumeChart),
            iForeignInvestorsVolumeSubChart = get(qualifier = foreignInvestorsVolumeChart),
            iInvestmentTrustVolumeSubChart = get(qualifier = investmentTrustVolumeChart),
            iBrokerVolumeSubChart = get(qualifier = brokerVolumeChart),
            iBrokerHedgingVolumeSubChart = get(qualifier = brokerHedgingVolumeChart),
            iBrokerSelfOwnVolumeSubChart = get(qualifier = brokerSelfOwnVolumeChart),
            iInstitutionalInvestorsVolumeSubChart = get(qualifier = institutionalInvestorsVolumeChart),
            iFinancingDifferenceSubChart = get(qualifier = financingDifferenceChart),
            iShortSaleDifferenceSubChart = get(qualifier = shortSaleDifferenceChart),
            iDayTradeVolumeSubChart = get(qualifier = dayTradeVolumeChart),
            iSecurityLendingSoldBalanceSubChart = get(qualifier = securityLendingSoldBalanceChart),
            iEmployeeHoldingRateSubChart = get(qualifier = employeeHoldingRateChart),
            iMajorHoldingRateSubChart = get(qualifier = majorHoldingRateChart),
            iRetailHoldingRateSubChart = get(qualifier = retailHoldingRateChart),
            iSubKdChart = get(qualifier = kdChart),
            iSubMacdChart = get(qualifier = macdChart),
            iMinuteKMacdChart = get(qualifier = minuteKMacdChart),
            iRsiChart = get(qualifier = rsiChart),
            iSubBiasChart = get(qualifier = biasChart),
            iMysteriousBrokerSubChart = get(qualifier = mysteriousBrokerChart),
            iMinuteKKdChart = get(qualifier = minuteKKdChart),
            iMinuteKRsiChart = get(qualifier = minuteKRsiChart)
        )
    }
