/*
 * Turns a list of CustomGroupStock into rows. The view holder is chosen from the item's class and
 * from the current setting's layout. ListAdapter diffs each new list by stock id and class. A
 * changed setting forces a full rebind instead, because both the view type and the drawn content
 * depend on it. Through the payload list, holders learn whether a bind is a diff-driven content
 * update.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.screen.mainpage.customGroup.content.afterhours.GridAfterhoursStockOnePeriodViewHolder
import com.privovio.chipk.screen.mainpage.customGroup.content.afterhours.ListAfterhoursStockOnePeriodViewHolder
import com.privovio.chipk.screen.mainpage.customGroup.content.realtime.RealtimeStock
import com.privovio.chipk.screen.mainpage.customGroup.content.realtime.RealtimeStockViewHolder
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import com.privovio.chipk.screen.mainpage.customGroup.setting.LayoutState

/** A group's stocks, as live-quote rows or as after-hours cards (grid) or rows (list). */
class CustomGroupStockAdapter(private var setting: CustomGroupSetting) :
    ListAdapter<CustomGroupStock, CustomGroupStockViewHolder>(StockDiff) {

    fun submit(stocks: List<CustomGroupStock>, setting: CustomGroupSetting) {
        // The diff compares items without the setting, so it cannot see a new layout or drawing
        // type. All rows are therefore rebound before the new list is submitted.
        if (setting != this.setting) {
            this.setting = setting
            notifyDataSetChanged()
        }
        submitList(stocks)
    }

    override fun getItemViewType(position: Int): Int = when {
        // Live-quote items always use the realtime row, whatever the layout; only the other items
        // split by grid or list.
        getItem(position) is RealtimeStock -> REALTIME
        setting.layoutState == LayoutState.GRID -> AFTER_HOURS_GRID
        else -> AFTER_HOURS_LIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomGroupStockViewHolder = when (viewType) {
        REALTIME -> RealtimeStockViewHolder(parent)
        AFTER_HOURS_GRID -> GridAfterhoursStockOnePeriodViewHolder(parent)
        else -> ListAfterhoursStockOnePeriodViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CustomGroupStockViewHolder, position: Int) {
        holder.bind(getItem(position), setting, false)
    }

    override fun onBindViewHolder(holder: CustomGroupStockViewHolder, position: Int, payloads: MutableList<Any>) {
        // getChangePayload returns Unit for every changed item, so a diff-driven content change
        // arrives with a payload and the holder is told only the quote changed. A full rebind
        // arrives with no payload.
        holder.bind(getItem(position), setting, payloads.isNotEmpty())
    }

    private object StockDiff : DiffUtil.ItemCallback<CustomGroupStock>() {
        /**
         * Matching on class as well means a stock that switches between item types counts as
         * removed and inserted, so it gets a holder of the right view type.
         */
        override fun areItemsTheSame(oldItem: CustomGroupStock, newItem: CustomGroupStock) =
            oldItem.stockId == newItem.stockId && oldItem.javaClass == newItem.javaClass

        override fun areContentsTheSame(oldItem: CustomGroupStock, newItem: CustomGroupStock) = oldItem == newItem

        override fun getChangePayload(oldItem: CustomGroupStock, newItem: CustomGroupStock) = Unit
    }

    private companion object {
        const val REALTIME = 0
        const val AFTER_HOURS_GRID = 1
        const val AFTER_HOURS_LIST = 2
    }
}
