package module.usecase.compositechange

/** Changes in a market's index composition; CompositeChangeViewModel is built with it (no caller in this tree reads it yet). */
interface MarketCompositeChangeUseCase
