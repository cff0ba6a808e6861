package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor

import androidx.lifecycle.ViewModel

/** The realtime tab's investor page: only its Koin factory builds it; its screen is not in this tree. */
class InvestorViewModel : ViewModel()
