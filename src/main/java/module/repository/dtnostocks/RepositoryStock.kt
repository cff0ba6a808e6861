/*
 * Stock entry with id, name and resolved property, as returned and cached.
 */
package module.repository.dtnostocks

import module.usecase.stocknamemap.StockProperty

data class RepositoryStock(
    val id: String,
    val name: String,
    val property: StockProperty
)
