package com.privovio.chipk.screen.mainpage.inventory.distributed

import com.github.mikephil.charting.data.PieEntry

/**
 * 股票類資產分布頁面狀態
 *
 * @param isShowChangeBrokerDialog 是否顯示變更證券商提示
 * @param isRefreshing 是否刷新中
 * @param totalMarketValue 總市值
 * @param distributedList 資產分布列表
 */
data class AssetsDistributedViewState(
    val isShowChangeBrokerDialog: Boolean = false,
    val isRefreshing: Boolean = false,
    val totalMarketValue: Double = 0.0,
    val distributedList: List<DistributedData> = emptyList(),
    val pieEntryList: List<PieEntry> = EMPTY_PIE_CHART_STATE,
    val pieChatDetailData: List<PieChartDetailData> = EMPTY_PIE_CHART_DETAIL_STATE,
    val sortStrategy: AssetsDistributedSortStrategy = AssetsDistributedSortStrategy.MarketValue.Descend
)
