package module.usecase.importantbroker

/** The important brokers' picks; nothing in this code asks it for any yet. */
interface ImportantBrokerUseCase

/** Which important-broker list a page shows; no caller in this code names one. */
enum class UseCaseImportantBrokerType
