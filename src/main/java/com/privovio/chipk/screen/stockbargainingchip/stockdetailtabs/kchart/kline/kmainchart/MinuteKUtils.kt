/*
 * Merges one-minute bars into bars of a longer interval. Bars are grouped by minutes since
 * OPEN_MARKET_MINUTES_OF_DAY divided by the interval, and each group is sorted by date and
 * collapsed into one bar: first open, last close and date, highest high, lowest low and summed
 * volume. An interval of 1 or less returns the list unchanged.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import com.privovio.chipk.extension.getMinuteOfDay
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MinuteKDatum

const val OPEN_MARKET_MINUTES_OF_DAY = 540

/**
 * 將該分鐘的資料裡面找到最高、最低
 * 最後取最後一個時間資料的[MinuteKDatum.date]，成交量相加
 */
fun List<MinuteKDatum>.toIntervalList(interval: Int): List<MinuteKDatum> {
    if (interval <= 1) {
        return this
    }
    // With interval 5, minute-of-day 547 gives (547-540)/5 = 1, the same group as 545 to 549;
    // toSortedMap keeps the groups in time order.
    return groupBy { minuteKDatum ->
        (minuteKDatum.date.getMinuteOfDay() - OPEN_MARKET_MINUTES_OF_DAY) / interval
    }.toSortedMap()
        .values
        .map {
            //每組依時間重新排序
            it.sortedBy { datum ->
                datum.date
            }
        }.toMutableList()
        .map { minuteKDatumList ->
            minuteKDatumList.last().let { lastDatum ->
                //取最高
                val highestPrice = minuteKDatumList.maxByOrNull { kMinuteKDatum ->
                    kMinuteKDatum.highestPrice
                }?.highestPrice ?: lastDatum.highestPrice
                //取最低
                val lowestPrice = minuteKDatumList.minByOrNull { kMinuteKDatum ->
                    kMinuteKDatum.lowestPrice
                }?.lowestPrice ?: lastDatum.lowestPrice
                //成交量相加
                val volume = minuteKDatumList.map { kMinuteKDatum ->
                    kMinuteKDatum.volume
                }.sum()
                // A merged bar carries the time of its last minute, not the start of its group.
                MinuteKDatum(
                    date = lastDatum.date,
                    openPrice = minuteKDatumList.first().openPrice,
                    highestPrice = highestPrice,
                    lowestPrice = lowestPrice,
                    closingPrice = minuteKDatumList.last().closingPrice,
                    volume = volume
                )
            }
        }
}
