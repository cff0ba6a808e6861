package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice

/** The label of a grouped price row: open, average, now (last trade), resistance or support. */
enum class Status { NONE, OPEN, AVERAGE, NOW, RESISTANCE, SUPPORT }
