package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

/** The trades shown, newest first. */
data class DealViewState(val deals: List<Deal>)
