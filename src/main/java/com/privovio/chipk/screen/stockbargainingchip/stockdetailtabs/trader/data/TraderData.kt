package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data

/**
 * 大戶席次資料
 */
data class TraderData(
    val date: String,
    /**
     * 大戶持股率
     */
    val majorTraderHoldingRate: Double,
    /**
     * 大戶籌碼變動
     */
    val majorTraderChangeRate: Double,
    /**
     * 散戶持股率
     */
    val retailTraderHoldingRate: Double,
    /**
     * 員工持股率
     */
    val employeeHoldingRate: Double
)
