/*
 * Turns per-price volume rows into display rows for a grouped-price list. Each row gets a colour
 * against the reference price, its bid, ask and neutral split, two volume ratios and a status tag.
 * The ResponseStockInstantData overload unpacks a response and passes it to the main builder. That
 * builder scans once for the largest volume, filters out invalid rows and builds results in input
 * order. It then overwrites two rows' status with RESISTANCE and SUPPORT.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice

import androidx.annotation.ColorInt
import com.privovio.mobilebackend.chipk.variable.GroupedPriceVolumeData
import com.privovio.mobilebackend.chipk.variable.ResponseStockInstantData
import module.chipk.ColorCollection
import module.usecase.stocknamemap.StockProperty

/**
 * One row of the list. neutralVolume is whatever part of totalVolume is neither bid nor ask, and
 * volumePercentage is a fraction of the day's total, not a percent.
 */
data class GroupPriceLayoutData(
    val status: Status,
    val price: Double,
    val property: StockProperty,
    @ColorInt val priceColor: Int,
    /** 此成交價的總成交量 */
    val totalVolume: Long,
    /** 心理買量 */
    val bidVolume: Long,
    /** 心理賣量 */
    val askVolume: Long,
    /** 中立量 */
    val neutralVolume: Long,
    /** 以最大成交量為基準 此單位之成交量之比例 */
    val relativeVolumePercentage: Double,
    /** 此單位之成交量 in 當日總成交量之比例 */
    var volumePercentage: Double
) {
    companion object {
        @JvmStatic
        fun getGroupPriceLayoutData(
            groupedPriceVolumeData: List<GroupedPriceVolumeData>?,
            totalQty: Long,
            refPrice: Double,
            openPrice: Double,
            averagePrice: Double,
            closePrice: Double,
            property: StockProperty = StockProperty.STOCK
        ): List<GroupPriceLayoutData> {
            // No rows, or a NaN in any of the four prices, yields an empty list instead of rows
            // with broken colours or tags.
            if (groupedPriceVolumeData == null || groupedPriceVolumeData.isEmpty() ||
                refPrice.isNaN() || openPrice.isNaN() || averagePrice.isNaN() || closePrice.isNaN()
            ) {
                return arrayListOf()
            }

            // 找到成交量最大的那一檔的量，剩餘量已不可能超過最大量時提前結束
            var maxVolume = 0L
            // The scan runs over the unfiltered rows in list order and stops once the largest
            // volume seen exceeds what is left of totalQty, since no later row can beat it.
            // Example: totalQty 100 with rows 60, 30 and 10 stops after the first row, with max 60
            // and 40 remaining.
            var remainingVolume = totalQty
            kotlin.run forEachBestArray@{
                groupedPriceVolumeData.forEach { data: GroupedPriceVolumeData ->
                    if (data.totalVolume > maxVolume) {
                        maxVolume = data.totalVolume
                    }
                    remainingVolume -= data.totalVolume
                    if (maxVolume > remainingVolume) {
                        return@forEachBestArray
                    }
                }
            }

            // Drops rows with negative bid or ask, zero or negative volume, or a negative or NaN
            // price. The indices used below refer to this filtered list, which matches results one
            // to one.
            val truthGroupedPriceVolumeData = groupedPriceVolumeData.filter { volumeData ->
                (volumeData.bidQty >= 0 && volumeData.askQty >= 0 && volumeData.totalVolume > 0) && (volumeData.price >= 0 && !volumeData.price.isNaN())
            }

            val results = java.util.ArrayList<GroupPriceLayoutData>(truthGroupedPriceVolumeData.size)

            var flagFlashAverage = true
            var maxAboveTheNowPriceIndex = -1
            var maxAboveTheNowVolume = 0L
            var maxBelowTheNowPriceIndex = -1
            var maxBelowTheNowVolume = 0L

            truthGroupedPriceVolumeData.forEachIndexed { index, data ->
                var status: Status = Status.NONE
                val totalVolume = data.totalVolume
                val price = data.price
                // relativePercentage is measured against the largest row (1.0 for that row), while
                // volumePercentage is measured against the day's totalQty.
                val relativePercentage = totalVolume.toDouble() / maxVolume
                var volumePercentage = totalVolume.toDouble() / totalQty
                val resultTextColor = when (price.compareTo(refPrice)) {
                    1 -> ColorCollection.PRICE_GO_UP
                    -1 -> ColorCollection.PRICE_GO_DOWN
                    else -> ColorCollection.PRICE_MAINTAIN
                }
                // The status checks run in order, so a later match wins: OPEN, then AVERAGE, then
                // NOW for the closing price. RESISTANCE and SUPPORT are applied after the loop and
                // override all three.
                if (data.price == openPrice) {
                    status = Status.OPEN
                }
                // AVERAGE goes only to the first row in list order whose price is at or below
                // averagePrice; clearing the flag keeps later rows from taking it.
                if (flagFlashAverage && data.price <= averagePrice) {
                    flagFlashAverage = false
                    status = Status.AVERAGE
                }
                val compare = data.price.compareTo(closePrice)
                if (compare > 0) {
                    // Above the close, >= lets a later row with an equal volume take the index,
                    // while below the close > keeps the earlier one. Example: two rows of 500
                    // above the close mark the second, and two below mark the first.
                    if (totalVolume >= maxAboveTheNowVolume) {
                        maxAboveTheNowVolume = totalVolume
                        maxAboveTheNowPriceIndex = index
                    }
                } else if (compare == 0) {
                    status = Status.NOW
                } else {
                    if (totalVolume > maxBelowTheNowVolume) {
                        maxBelowTheNowVolume = totalVolume
                        maxBelowTheNowPriceIndex = index
                    }
                }

                results.add(
                    GroupPriceLayoutData(
                        status = status,
                        price = price,
                        property = property,
                        priceColor = resultTextColor,
                        totalVolume = totalVolume,
                        bidVolume = data.bidQty,
                        askVolume = data.askQty,
                        neutralVolume = data.totalVolume - data.bidQty - data.askQty,
                        relativeVolumePercentage = relativePercentage,
                        volumePercentage = volumePercentage
                    )
                )
            }

            // copy replaces the row because status is a val. A row at closePrice is never picked
            // here, since it falls in neither branch.
            if (maxAboveTheNowPriceIndex != -1) {
                results[maxAboveTheNowPriceIndex] =
                    results[maxAboveTheNowPriceIndex].copy(status = Status.RESISTANCE)
            }

            if (maxBelowTheNowPriceIndex != -1) {
                results[maxBelowTheNowPriceIndex] =
                    results[maxBelowTheNowPriceIndex].copy(status = Status.SUPPORT)
            }
            // toList hands back a new read-only list rather than the working ArrayList.
            return results.toList()
        }

        /**
         * Unpacks a nullable response field by field and leaves property at its STOCK default.
         */
        fun getGroupPriceLayoutData(
            responseStockInstantData: ResponseStockInstantData?
        ): List<GroupPriceLayoutData> {
            return if (responseStockInstantData == null) {
                listOf()
            } else {
                getGroupPriceLayoutData(
                    groupedPriceVolumeData = responseStockInstantData.groupedPriceVolumeData,
                    totalQty = responseStockInstantData.totalQty,
                    refPrice = responseStockInstantData.refPrice,
                    openPrice = responseStockInstantData.openPrice,
                    averagePrice = responseStockInstantData.averagePrice,
                    closePrice = responseStockInstantData.closePrice
                )
            }
        }
    }
}
