package module.usecase.masterbroker

/** The master brokers' picks; nothing in this code asks it for any yet. */
interface MasterBrokerUseCase

/** Which master-broker list a page shows; no caller in this code names one. */
enum class UseCaseMasterBrokerType
