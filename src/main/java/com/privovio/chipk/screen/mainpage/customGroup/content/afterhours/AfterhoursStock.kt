/*
 * Row model for an after-hours stock in a custom group. To the base fields it adds one-, five- and
 * twenty-day main force values, the drawable type and period used to show them, and a limit-price
 * flag. It can be built from a full StockProfile or, with placeholder quote values, from name data
 * alone.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content.afterhours

import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock
import com.privovio.chipk.screen.mainpage.customGroup.setting.MainForceDrawableType
import com.privovio.chipk.screen.mainpage.customGroup.setting.Period
import module.usecase.stocknamemap.StockNameData
import module.usecase.stocknamemap.StockProperty
import module.usecase.stockprofile.StockProfile

/**
 * As a data class, its generated equals and hashCode span every constructor property, including
 * stockProperty and the main force fields.
 */
data class AfterhoursStock(
    override val stockId: String,
    override val stockName: String,
    override val stockProperty: StockProperty = StockProperty.STOCK,
    override val nowPrice: Double,
    override val priceChanged: Double,
    override val quoteChanged: Double,
    override val totalVolume: Long,
    val oneDayMainForce: MainForce,
    val fiveDayMainForce: MainForce,
    val twentyDayMainForce: MainForce,
    val mainForceDrawableType: MainForceDrawableType,
    val period: Period,
    val hitLimitPrice: Boolean,
) : CustomGroupStock(
    stockId = stockId,
    stockName = stockName,
    stockProperty = stockProperty,
    nowPrice = nowPrice,
    priceChanged = priceChanged,
    quoteChanged = quoteChanged,
    totalVolume = totalVolume
) {

    /**
     * Maps the profile's closePrice to nowPrice and priceChangedPercentage to quoteChanged, and
     * converts each raw main force integer through MainForce.fromInt.
     */
    constructor(
        stockProfile: StockProfile,
        stockProperty: StockProperty,
        mainForceDrawableType: MainForceDrawableType,
        period: Period
    ) : this(
        stockId = stockProfile.stockId,
        stockName = stockProfile.stockName,
        stockProperty = stockProperty,
        nowPrice = stockProfile.closePrice,
        priceChanged = stockProfile.priceChanged,
        quoteChanged = stockProfile.priceChangedPercentage,
        totalVolume = stockProfile.volume,
        oneDayMainForce = MainForce.fromInt(stockProfile.oneDayMainForce),
        fiveDayMainForce = MainForce.fromInt(stockProfile.fiveDayMainForce),
        twentyDayMainForce = MainForce.fromInt(stockProfile.twentyDayMainForce),
        mainForceDrawableType = mainForceDrawableType,
        period = period,
        hitLimitPrice = stockProfile.hitLimitPrice
    )

    /**
     * Builds a row with no quote: every price is NaN, volume is 0, every main force is EVENLY and
     * hitLimitPrice is false.
     */
    constructor(
        stock: StockNameData,
        mainForceDrawableType: MainForceDrawableType,
        period: Period
    ) : this(
        stockId = stock.id,
        stockName = stock.name,
        stockProperty = stock.property,
        nowPrice = Double.NaN,
        priceChanged = Double.NaN,
        quoteChanged = Double.NaN,
        totalVolume = 0,
        oneDayMainForce = MainForce.EVENLY,
        fiveDayMainForce = MainForce.EVENLY,
        twentyDayMainForce = MainForce.EVENLY,
        mainForceDrawableType = mainForceDrawableType,
        period = period,
        hitLimitPrice = false
    )

}
