package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting

/** The K charts' moving-average settings; the charts that read it are not in the build yet. */
class MaSettingSource
