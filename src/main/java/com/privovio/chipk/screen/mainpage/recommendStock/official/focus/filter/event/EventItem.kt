/*
 * Lets the focus adapter bind and diff mixed rows: each item names its view type and compares
 * itself with an item of either kind.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event

/** A row of the focus list, compared the way DiffUtil asks. */
interface EventItem {
    val timeInMillisecond: Long

    fun getViewType(): Int

    fun areItemsTheSame(anotherItem: EventItem): Boolean

    fun areContentsTheSame(anotherItem: EventItem): Boolean

    fun getChangePayload(anotherItem: EventItem): Any
}
