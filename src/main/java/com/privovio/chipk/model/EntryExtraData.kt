package com.privovio.chipk.model

/** What a chart entry carries besides its value: the time of its day, for the x axis' month labels. */
data class EntryExtraData(val timeInMilliseconds: Long)
