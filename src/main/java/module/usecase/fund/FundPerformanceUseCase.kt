package module.usecase.fund

/** A fund's performance; FundViewModel is built with it (no caller in this tree reads it yet). */
interface FundPerformanceUseCase
