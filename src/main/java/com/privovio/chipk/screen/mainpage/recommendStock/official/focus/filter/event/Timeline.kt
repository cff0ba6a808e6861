/*
 * Two headers are the same item when their times match. Their contents match under data-class
 * equality, which also compares firstTimeline.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event

/** The time header above the events of one moment; [firstTimeline] marks the newest. */
data class Timeline(
    override val timeInMillisecond: Long,
    val firstTimeline: Boolean
) : EventItem {

    companion object {
        const val VIEW_TYPE = 1
    }

    override fun getViewType(): Int = VIEW_TYPE

    override fun areItemsTheSame(anotherItem: EventItem): Boolean =
        anotherItem is Timeline && timeInMillisecond == anotherItem.timeInMillisecond

    override fun areContentsTheSame(anotherItem: EventItem): Boolean = this == anotherItem

    /**
     * A non-null payload carrying no data means a changed header gets a partial rebind with its
     * holder reused.
     */
    override fun getChangePayload(anotherItem: EventItem): Any = Any()
}
