package module.usecase.brokertradestock

/** A broker's trades in a stock; nothing in this code asks it for any yet. */
interface BrokerTradeStockUseCase

/** Which side of a broker's trades a page shows; no caller in this code names one. */
enum class UseCaseBrokerTradeStockType
