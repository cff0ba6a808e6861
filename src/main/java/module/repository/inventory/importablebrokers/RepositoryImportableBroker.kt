/*
 * One broker as shown to callers, with its ARGB color packed into an Int.
 */
package module.repository.inventory.importablebrokers

data class RepositoryImportableBroker(
    val brokerId: String,
    val brokerName: String,
    val shortName: String,
    val color: Int,
    val unimportableMsg: String,
    val isAvailable: Boolean
)
