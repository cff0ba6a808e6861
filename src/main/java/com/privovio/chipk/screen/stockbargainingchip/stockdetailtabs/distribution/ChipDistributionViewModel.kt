package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.distribution

import androidx.lifecycle.ViewModel

/** The chip-distribution tab's ViewModel; its screen is not in this tree. */
class ChipDistributionViewModel : ViewModel()
