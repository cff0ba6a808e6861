/*
 * Converts server trader rows into repository records as an RxJava Function, so it can be passed
 * straight to map on a Single. Rows whose date cannot be parsed into a calendar are dropped. Every
 * numeric field is parsed to a Double, with NaN for unparseable values, so one bad figure does not
 * discard the whole row.
 */
package module.repository.trader

import com.privovio.chipk.extension.toDoubleOrNaN
import com.privovio.chipk.extension.toDtnoCalendar
import com.privovio.mobilebackend.mobileService.model.ResponseTrader
import io.reactivex.functions.Function

/**
 * Stateless singleton, so one instance is shared by every caller.
 */
internal object ResponseTraderToRepositoryMapper :
    Function<List<ResponseTrader>, List<RepositoryTrader>> {
    override fun apply(traders: List<ResponseTrader>): List<RepositoryTrader> {
        // mapNotNull keeps the input order. The output size is the input size minus the rows with
        // bad dates, and an empty input gives an empty list.
        return traders.mapNotNull { trader ->
            val dtnoCalendar = trader.date.toDtnoCalendar() ?: return@mapNotNull null
            // Each holding-rate and price field is copied one-to-one by name, so a field added on
            // either side must also be added here.
            RepositoryTrader(
                date = dtnoCalendar,
                employeeHoldingRate = trader.employeeHoldingRate.toDoubleOrNaN(),
                retailTraderHoldingRate10 = trader.retailTraderHoldingRate10.toDoubleOrNaN(),
                retailTraderHoldingRate20 = trader.retailTraderHoldingRate20.toDoubleOrNaN(),
                retailTraderHoldingRate30 = trader.retailTraderHoldingRate30.toDoubleOrNaN(),
                retailTraderHoldingRate40 = trader.retailTraderHoldingRate40.toDoubleOrNaN(),
                retailTraderHoldingRate50 = trader.retailTraderHoldingRate50.toDoubleOrNaN(),
                retailTraderHoldingRate100 = trader.retailTraderHoldingRate100.toDoubleOrNaN(),
                retailTraderHoldingRate200 = trader.retailTraderHoldingRate200.toDoubleOrNaN(),
                retailTraderHoldingRate400 = trader.retailTraderHoldingRate400.toDoubleOrNaN(),
                majorTraderHoldingRate100 = trader.majorTraderHoldingRate100.toDoubleOrNaN(),
                majorTraderHoldingRate200 = trader.majorTraderHoldingRate200.toDoubleOrNaN(),
                majorTraderHoldingRate400 = trader.majorTraderHoldingRate400.toDoubleOrNaN(),
                majorTraderHoldingRate600 = trader.majorTraderHoldingRate600.toDoubleOrNaN(),
                majorTraderHoldingRate800 = trader.majorTraderHoldingRate800.toDoubleOrNaN(),
                majorTraderHoldingRate1000 = trader.majorTraderHoldingRate1000.toDoubleOrNaN(),
                closingPrice = trader.closingPrice.toDoubleOrNaN(),
                stockCost = trader.stockCost.toDoubleOrNaN()
            )
        }
    }
}
