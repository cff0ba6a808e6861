package module.usecase.financialreport

/** A company's balance sheets; FinancialReportViewModel is built with it (no caller in this tree reads it yet). */
interface BalanceSheetUseCase
