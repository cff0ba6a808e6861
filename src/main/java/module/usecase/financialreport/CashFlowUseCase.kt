package module.usecase.financialreport

/** A company's cash flows; FinancialReportViewModel is built with it (no caller in this tree reads it yet). */
interface CashFlowUseCase
