package module.usecase.securitieslending

/** A stock's securities lending; SecuritiesLendingViewModel is built with it (no caller in this tree reads it yet). */
interface SecuritiesLendingUseCase
