package module.usecase.fund

/** The history of a stock's holdings by funds; the fund and fund-held ViewModels are built with it (no caller in this tree reads it yet). */
interface FundHeldStockHistoryUseCase
