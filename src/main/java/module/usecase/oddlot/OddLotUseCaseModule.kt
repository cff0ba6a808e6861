package module.usecase.oddlot

import module.usecase.oddlot.chart.OddLotChartUseCase
import module.usecase.oddlot.chart.OddLotChartUseCaseImpl
import module.usecase.oddlot.commodity.OddLotCommodityUseCase
import module.usecase.oddlot.commodity.OddLotCommodityUseCaseImpl
import module.usecase.oddlot.instant.OddLotInstantUseCase
import module.usecase.oddlot.instant.OddLotInstantUseCaseImpl
import module.usecase.oddlot.pricestatistic.OddLotPriceStatisticUseCase
import module.usecase.oddlot.pricestatistic.OddLotPriceStatisticUseCaseImpl
import module.usecase.oddlot.unexecutedorder.OddLotUnexecutedOrderUseCase
import module.usecase.oddlot.unexecutedorder.OddLotUnexecutedOrderUseCaseImpl
import org.koin.dsl.module
import com.privovio.chipk.di.webSocketStockTick2

/** The odd-lot use cases of the stock page's realtime tab, over the live-data manager and ticks the app binds to [webSocketStockTick2]. */
val oddLotUseCaseModule = module {
    factory<OddLotInstantUseCase> { OddLotInstantUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotUnexecutedOrderUseCase> { OddLotUnexecutedOrderUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotCommodityUseCase> { OddLotCommodityUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotPriceStatisticUseCase> { OddLotPriceStatisticUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotChartUseCase> { OddLotChartUseCaseImpl(get(webSocketStockTick2)) }
}
