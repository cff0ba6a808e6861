package module.usecase.legaltarget

/** Brokers' target prices for a stock; LegalTargetViewModel is built with it (no caller in this tree reads it yet). */
interface LegalTargetUseCase
