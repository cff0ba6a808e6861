package module.usecase.fund

/** The stocks a fund holds; FundHeldStockListViewModel is built with it (no caller in this tree reads it yet). */
interface FundHeldStockListUseCase
