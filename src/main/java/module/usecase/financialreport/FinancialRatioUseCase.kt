package module.usecase.financialreport

/** A company's financial ratios; FinancialReportViewModel is built with it (no caller in this tree reads it yet). */
interface FinancialRatioUseCase
