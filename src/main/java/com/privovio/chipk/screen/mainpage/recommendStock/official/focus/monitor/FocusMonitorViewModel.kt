package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.monitor

import androidx.lifecycle.ViewModel
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCase

/** The focus monitor's ViewModel; its screen is not in this code, so it only holds the focus events' use case. */
class FocusMonitorViewModel(
    private val realtimeChipConditionUseCase: RealtimeChipConditionUseCase
) : ViewModel()
