package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting

/** The K charts' cost-line settings; the charts that read it are not in the build yet. */
class CostSettingSource
