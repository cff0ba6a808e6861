/*
 * Matches ShowEvents by id and reports the contents of matched items as unchanged, so an item that
 * keeps its id is not rebound.
 */
package com.privovio.hoverlog.recyclerview

import androidx.recyclerview.widget.DiffUtil

class LogItemDiffCallback : DiffUtil.ItemCallback<ShowEvent>() {
    override fun areItemsTheSame(
        oldItem: ShowEvent,
        newItem: ShowEvent
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: ShowEvent,
        newItem: ShowEvent
    ): Boolean {
        return true
    }
}
