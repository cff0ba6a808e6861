/*
 * Feeds ShowEvent lists to a RecyclerView. It inflates one notification-toast row per item and
 * hands binding to EventViewHolder. Diffing uses LogItemDiffCallback unless another callback is
 * passed.
 */
package com.privovio.hoverlog.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.hoverlog.R

internal class LogAdapter(
    diffCallback: DiffUtil.ItemCallback<ShowEvent> = LogItemDiffCallback()
) : ListAdapter<ShowEvent, EventViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent only
        // supplies layout params.
        return EventViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_event_notification_toast,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        getItem(position).let {
            holder.onBind(it)
        }
    }
}
