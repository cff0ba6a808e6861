package com.privovio.chipk.screen.indexbargainingchip.tab.compositechange

/** The market a composite-change page covers; CompositeChangeViewModelFactory takes it (no caller in this tree names a value). */
enum class Market
