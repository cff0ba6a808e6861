package module.usecase.inventory

/** The held stocks' recent price changes for the intraday stats page (members come with that page). */
interface RecentPriceChangedUseCase
