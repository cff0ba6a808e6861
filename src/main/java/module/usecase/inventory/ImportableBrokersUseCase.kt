/*
 * The contract for the brokers offered for inventory import.
 */
package module.usecase.inventory

import io.reactivex.Single

interface ImportableBrokersUseCase {
    /** The brokers the member can import from, in display order. */
    fun getImportableBrokers(): Single<List<UseCaseImportableBroker>>
}
