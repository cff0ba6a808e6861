/*
 * Describes one cost-line choice. The type flags let toLineDataSets pick a setting's lines by
 * method reference. The companion holds each line's label and colour, plus a default list with one
 * setting per type.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting

import android.graphics.Color

/** One of the day and week charts' cost lines (the Bollinger band is three lines) and whether it is shown. */
data class CostSetting(val type: Type, val isSelected: Boolean) {
    enum class Type { MainForce, ForeignInvestors, InvestmentTrust, Financing, BollingerBand }

    /**
     * Exactly one of these flags is true for any setting, since each compares the same single
     * type.
     */
    val isMainForce get() = type == Type.MainForce
    val isForeignInvestors get() = type == Type.ForeignInvestors
    val isInvestmentTrust get() = type == Type.InvestmentTrust
    val isFinancing get() = type == Type.Financing
    val isBollingerBand get() = type == Type.BollingerBand

    /**
     * defaultCostSetting holds one setting per Type in declaration order with only MainForce
     * selected. The default therefore draws the main-force line, while the other six sets come
     * back empty.
     */
    companion object {
        // Each line's label and colour.
        val mainForceLine = "主力成本" to Color.rgb(255, 64, 64)
        val foreignInvestorsLine = "外資成本" to Color.rgb(64, 160, 255)
        val investmentTrustLine = "投信成本" to Color.rgb(255, 160, 0)
        val financingLine = "融資成本" to Color.rgb(180, 120, 255)
        val bollingerBandTopLine = "布林上軌" to Color.rgb(200, 200, 200)
        val bollingerBandAveLine = "布林均線" to Color.rgb(150, 150, 150)
        val bollingerBandBottomLine = "布林下軌" to Color.rgb(200, 200, 200)

        /** Until the member chooses (no screen in this tree does): the main force's cost only. */
        val defaultCostSetting: List<CostSetting> = Type.values().map { CostSetting(it, it == Type.MainForce) }
    }
}
