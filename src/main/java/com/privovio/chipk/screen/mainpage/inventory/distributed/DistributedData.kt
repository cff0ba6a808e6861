package com.privovio.chipk.screen.mainpage.inventory.distributed

import com.privovio.chipk.screen.mainpage.inventory.asset.TradeType

/**
 * 股票類資產分布資料
 *
 * @param tradeType 交易類型
 * @param stockId 股票代碼，例 2330
 * @param stockName 股票名稱，例 台積電
 * @param amount 股數
 * @param marketValue 市值
 * @param proportion 佔比
 */
data class DistributedData(
    val tradeType: TradeType,
    val stockId: String,
    val stockName: String,
    val amount: Int,
    val marketValue: Double = Double.NaN,
    val proportion: Double = Double.NaN
)
