package module.usecase.profit

/** A company's return on equity; ProfitViewModel is built with it (no caller in this tree reads it yet). */
interface RoeUseCase
