/*
 * Holds display and availability data for one broker offered for import.
 */
package module.usecase.inventory

data class UseCaseImportableBroker(
    val brokerId: String,
    val brokerName: String,
    val shortName: String,
    val color: Int,
    val unimportableMsg: String,
    val isAvailable: Boolean
)
