package module.usecase.inventory

/** The held stocks' win-rate statistics for the win-rate page (members come with that page). */
interface WinRateStatsUseCase
