package module.usecase.revenue

/** A company's revenues; RevenueViewModel is built with it (no caller in this tree reads it yet). */
interface RevenueUseCase
