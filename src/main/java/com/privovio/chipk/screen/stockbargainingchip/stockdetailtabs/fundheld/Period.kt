package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.fundheld

/** The period the fund-held page starts with; FundHeldViewModelDefinition takes it (no caller in this tree names a value). */
enum class Period
