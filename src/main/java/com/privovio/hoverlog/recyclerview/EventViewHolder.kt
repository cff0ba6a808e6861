/*
 * Fills one log row from a ShowEvent with the event name and parameter text. It hides the
 * parameter block when the text is blank and tints all four text views with the event type's
 * color.
 */
package com.privovio.hoverlog.recyclerview

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.hoverlog.databinding.ItemEventNotificationToastBinding

class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = ItemEventNotificationToastBinding.bind(view)

    fun onBind(item: ShowEvent) {
        // GONE rather than INVISIBLE, so a row without params takes no space. Blank means empty or
        // whitespace only.
        binding.logParamsConstraintLayout.visibility =
            if (item.param.isNotBlank()) View.VISIBLE else View.GONE

        // eventType.color is a color resource id, resolved against the row's context.
        val color: Int = ContextCompat.getColor(itemView.context, item.eventType.color)

        val logEventTextView = binding.logEventTextView
        logEventTextView.text = item.name

        val logEventParamsTextView = binding.logEventParamsTextView
        logEventParamsTextView.text = item.param

        listOf(
            binding.logEventTextView,
            binding.logEventParamsTextView,
            binding.logEventEventInfoTextView,
            binding.logEventParamsInfoTextView
        ).forEach {
            it.setTextColor(color)
        }
    }
}
