package com.privovio.chipk.screen.marketsperformance

import androidx.lifecycle.ViewModel

/** The markets performance page's ViewModel, as di/MarketsPerformanceViewModelDefinition builds it (its page is not in this tree). */
class MarketsPerformanceViewModel : ViewModel()
