package module.repository.usa

/**
 * The previous day's close of a foreign stock.
 */
data class RepositoryPreviousPrice(val stockId: String, val previousPrice: Double)
