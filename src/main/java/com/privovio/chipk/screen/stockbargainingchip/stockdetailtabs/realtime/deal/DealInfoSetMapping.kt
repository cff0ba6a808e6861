/*
 * Turns a DealInfoSet's bid, ask and trade prices into the trade detail's price and side values.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import com.privovio.chipk.screen.stockbargainingchip.variable.DealPrice
import com.privovio.chipk.screen.stockbargainingchip.variable.DealState
import com.privovio.mobilebackend.mobileService.model.DealInfoSet

/**
 * A NaN price means no quote and maps to DealPrice.None.
 */
internal fun getSellPrice(dealInfoSet: DealInfoSet): DealPrice =
    if (dealInfoSet.sellPr.isNaN()) DealPrice.None else DealPrice.Normal(dealInfoSet.sellPr)

internal fun getBuyPrice(dealInfoSet: DealInfoSet): DealPrice =
    if (dealInfoSet.buyPr.isNaN()) DealPrice.None else DealPrice.Normal(dealInfoSet.buyPr)

/** 外盤 (at or above the ask), 內盤 (at or below the bid), else neither. */
internal fun getDealState(dealInfoSet: DealInfoSet): DealState = when {
    // The ask is checked first, so a trade equal to both the bid and the ask counts as Ask. Any
    // comparison with NaN is false, so when both prices are NaN the trade is Neutral.
    dealInfoSet.tradePr >= dealInfoSet.sellPr -> DealState.Ask
    dealInfoSet.tradePr <= dealInfoSet.buyPr -> DealState.Bid
    else -> DealState.Neutral
}
