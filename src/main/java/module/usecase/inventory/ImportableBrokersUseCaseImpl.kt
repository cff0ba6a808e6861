/*
 * Fetches the brokers that can be imported from the repository and copies each one, field by
 * field, into a UseCaseImportableBroker, keeping the list order.
 */
package module.usecase.inventory

import io.reactivex.Single
import module.repository.inventory.importablebrokers.ImportableBrokersRepository

class ImportableBrokersUseCaseImpl(
    private val importableBrokersRepository: ImportableBrokersRepository
) : ImportableBrokersUseCase {

    override fun getImportableBrokers(): Single<List<UseCaseImportableBroker>> {
        return importableBrokersRepository
            .getImportableBrokers()
            .map { repositoryImportableBrokers ->
                repositoryImportableBrokers.map { repositoryBroker ->
                    UseCaseImportableBroker(
                        repositoryBroker.brokerId,
                        repositoryBroker.brokerName,
                        repositoryBroker.shortName,
                        repositoryBroker.color,
                        repositoryBroker.unimportableMsg,
                        repositoryBroker.isAvailable,

                    )
                }
            }
    }

}
