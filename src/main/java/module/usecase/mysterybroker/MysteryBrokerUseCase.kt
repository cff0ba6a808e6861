package module.usecase.mysterybroker

/** A stock's mystery brokers; ChipAnalysisViewModel is built with it (no caller in this tree reads it yet). */
interface MysteryBrokerUseCase
