/*
 * Holds one dated record of holding rates per trader group and numeric tier, plus closing price
 * and stock cost.
 */
package module.repository.trader

import java.util.Calendar

/**
 * Every value is a non-null Double, so nullable source data must be parsed before construction;
 * Calendar is mutable, so sharing one instance lets later changes show through.
 */
data class RepositoryTrader(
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
        val stockCost: Double
)
