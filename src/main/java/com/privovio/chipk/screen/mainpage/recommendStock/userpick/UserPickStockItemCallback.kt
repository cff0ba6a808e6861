/*
 * Treats rows as the same item only when both the stock id and the information flag agree, so an
 * information row never matches a stock that shares its id.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same stock by id; a changed quote redraws the row. */
class UserPickStockItemCallback : DiffUtil.ItemCallback<UserPickStock>() {
    override fun areItemsTheSame(oldItem: UserPickStock, newItem: UserPickStock) =
        oldItem.stockId == newItem.stockId && oldItem.isInformationItem == newItem.isInformationItem

    override fun areContentsTheSame(oldItem: UserPickStock, newItem: UserPickStock) = oldItem == newItem
}
