package module.usecase.financialreport

/** A company's income statements; FinancialReportViewModel is built with it (no caller in this tree reads it yet). */
interface IncomeStatementUseCase
