package module.usecase.profit

/** A company's profits; ProfitViewModel is built with it (no caller in this tree reads it yet). */
interface ProfitUseCase
