package module.usecase.brokeragetradestatistic

/** A stock's brokerage trade statistics; ChipAnalysisViewModel is built with it (its Impl stays out until its repository's types exist). */
interface BrokerageTradeStatisticUseCase
