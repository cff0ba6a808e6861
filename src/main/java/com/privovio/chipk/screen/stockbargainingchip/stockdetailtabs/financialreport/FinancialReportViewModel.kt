package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.financialreport

import androidx.lifecycle.ViewModel
import module.usecase.financialreport.BalanceSheetUseCase
import module.usecase.financialreport.CashFlowUseCase
import module.usecase.financialreport.FinancialRatioUseCase
import module.usecase.financialreport.IncomeStatementUseCase

/** The stock page's financial-report tab; its screen is not in this tree, so only its Koin definition builds it. */
class FinancialReportViewModel(
    private val iuc: IncomeStatementUseCase,
    private val buc: BalanceSheetUseCase,
    private val cfuc: CashFlowUseCase,
    private val fruc: FinancialRatioUseCase
) : ViewModel()
