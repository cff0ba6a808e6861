package module.usecase.profit

/** A company's earnings per share; ProfitViewModel is built with it (no caller in this tree reads it yet). */
interface EpsUseCase
