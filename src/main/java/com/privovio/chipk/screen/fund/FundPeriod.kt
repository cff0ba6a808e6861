package com.privovio.chipk.screen.fund

/** The period a fund page starts with; FundViewModelDefinition takes it (no caller in this tree names a value). */
enum class FundPeriod
