package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline

/** One of the K chart's sub charts (volume, holders, indicators). */
interface ISubChart

/** Which sub chart one of the two sub-chart slots shows. */
class SubChartTypeSource

/** The sub-chart group chosen. */
class ChartGroupSource
