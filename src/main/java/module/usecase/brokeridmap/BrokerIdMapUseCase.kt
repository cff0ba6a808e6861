package module.usecase.brokeridmap

/** Broker ids to broker names; LegalTargetViewModel is built with it (no caller in this tree reads it yet). */
interface BrokerIdMapUseCase
