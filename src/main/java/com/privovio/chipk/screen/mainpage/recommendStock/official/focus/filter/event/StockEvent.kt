/*
 * Models one stock's condition hit as a row in the event feed, sharing the EventItem type with
 * Timeline headers. The condition bit flags stay private and are decoded into condition lists on
 * each read, and the diff methods identify a row by time and stock id while comparing contents by
 * full data equality.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event

import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.getRemainingTimes
import module.SharedPreferencesManager
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeCondition
import module.usecase.stocknamemap.StockProperty
import io.reactivex.Single

data class StockEvent(
    val stockId: String,
    val stockName: String,
    val stockProperty: StockProperty,
    val price: Double,
    val priceChangedPercentage: Double,
    override val timeInMillisecond: Long,
    private val realtimeConditionFlag: Int,
    private val chipConditionFlag: Int,
    val tickTimeInSeconds: Long
) : EventItem {

    companion object {
        const val VIEW_TYPE = 2
    }

    /**
     * Locked when the remaining count for the stored member guid is zero or below, so 0 gives true
     * and 1 gives false.
     */
    fun isLocked(): Single<Boolean> {
        return getRemainingTimes(SharedPreferencesManager.getInstance().getMemberGuidOrEmpty())
            .map { times -> times <= 0 }
    }

    override fun getViewType(): Int = VIEW_TYPE

    val realtimeConditions: List<RealtimeCondition>
        get() = RealtimeCondition.fromBitFlag(realtimeConditionFlag)

    val chipConditions: List<ChipCondition>
        get() = ChipCondition.fromBitFlag(chipConditionFlag)

    /**
     * The same time and stock id count as the same row, so a changed price for that event shows as
     * a content change.
     */
    override fun areItemsTheSame(anotherItem: EventItem): Boolean {
        return if (anotherItem is StockEvent) {
            timeInMillisecond == anotherItem.timeInMillisecond && stockId == anotherItem.stockId
        } else {
            false
        }
    }

    override fun areContentsTheSame(anotherItem: EventItem): Boolean {
        // Uses data class equality, so the private condition flags and tick time also count.
        return if (anotherItem is StockEvent) this == anotherItem else false
    }

    override fun getChangePayload(anotherItem: EventItem): Any {
        return Any()
    }
}
