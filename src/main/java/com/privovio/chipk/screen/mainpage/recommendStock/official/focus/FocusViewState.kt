package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.EventItem
import module.WorkingState

/** The focus list: its load state and its rows (time headers and stock events, newest first). */
data class FocusViewState(
    val workingState: WorkingState = WorkingState.Pending,
    val events: List<EventItem> = emptyList()
)
