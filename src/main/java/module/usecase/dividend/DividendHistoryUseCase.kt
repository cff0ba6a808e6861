package module.usecase.dividend

/** A stock's dividend history; DividendViewModel is built with it (no caller in this tree reads it yet). */
interface DividendHistoryUseCase
