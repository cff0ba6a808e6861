/*
 * Supplies the list of importable brokers as one asynchronous result.
 */
package module.repository.inventory.importablebrokers

import io.reactivex.Single

interface ImportableBrokersRepository {

    fun getImportableBrokers(): Single<List<RepositoryImportableBroker>>
}
