package module.usecase.brokeragerelation

/** A stock's brokerage relations; ChipAnalysisViewModel is built with it (its Impl stays out until its repository's types exist). */
interface BrokerageRelationUseCase
