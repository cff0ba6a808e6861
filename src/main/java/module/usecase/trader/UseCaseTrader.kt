package module.usecase.trader

import java.util.Calendar

/**
 * @property date 日付
 * @property employeeHoldingRate 社員持ち株比率
 * @property retailTraderHoldingRate10 個人投資家持ち株比率
 * @property retailTraderHoldingRate20 個人投資家持ち株比率
 * @property retailTraderHoldingRate30 個人投資家持ち株比率
 * @property retailTraderHoldingRate40 個人投資家持ち株比率
 * @property retailTraderHoldingRate50 個人投資家持ち株比率
 * @property retailTraderHoldingRate100 個人投資家持ち株比率
 * @property retailTraderHoldingRate200 個人投資家持ち株比率
 * @property retailTraderHoldingRate400 個人投資家持ち株比率
 * @property majorTraderHoldingRate100 大口投資家持ち株比率
 * @property majorTraderHoldingRate200 大口投資家持ち株比率
 * @property majorTraderHoldingRate400 大口投資家持ち株比率
 * @property majorTraderHoldingRate600 大口投資家持ち株比率
 * @property majorTraderHoldingRate800 大口投資家持ち株比率
 * @property majorTraderHoldingRate1000 大口投資家持ち株比率
 * @property closingPrice 終値
 * @property stockCost 株式コスト
 */
data class UseCaseTrader(
    val date: Calendar,
    val employeeHoldingRate: Double,
    val retailTraderHoldingRate10: Double,
    val retailTraderHoldingRate20: Double,
    val retailTraderHoldingRate30: Double,
    val retailTraderHoldingRate40: Double,
    val retailTraderHoldingRate50: Double,
    val retailTraderHoldingRate100: Double,
    val retailTraderHoldingRate200: Double,
    val retailTraderHoldingRate400: Double,
    val majorTraderHoldingRate100: Double,
    val majorTraderHoldingRate200: Double,
    val majorTraderHoldingRate400: Double,
    val majorTraderHoldingRate600: Double,
    val majorTraderHoldingRate800: Double,
    val majorTraderHoldingRate1000: Double,
    val closingPrice: Double,
    val stockCost: Double,
)
