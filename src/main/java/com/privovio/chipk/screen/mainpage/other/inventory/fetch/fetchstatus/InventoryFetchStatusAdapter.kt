/*
 * Shows broker import statuses in a RecyclerView and turns taps into InventoryFetchStatusEvent
 * calls on a single listener. Each row binds icon, name and, for imported brokers, the account;
 * importStatus decides both the action text and the event it sends. Rows are matched by brokerId
 * and redrawn when any field of the item changes.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate

/**
 * One row per broker: a broker not imported offers to import; an imported one shows its account,
 * opens its holdings when tapped and offers to remove them.
 */
class InventoryFetchStatusAdapter(
    private val listener: InventoryFetchStatusEventListener
) : ListAdapter<BrokerImportedStatusItem, InventoryFetchStatusAdapter.ViewHolder>(DIFF) {

    interface InventoryFetchStatusEventListener {
        fun onEvent(event: InventoryFetchStatusEvent, brokerImportedStatus: BrokerImportedStatusItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_inventory_fetch_status))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can reach the adapter's private listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon = view.findViewById<TextView>(R.id.broker_icon_textView)
        private val name = view.findViewById<TextView>(R.id.broker_name_textView)
        private val account = view.findViewById<TextView>(R.id.account_textView)
        private val action = view.findViewById<TextView>(R.id.action_textView)

        fun bind(item: BrokerImportedStatusItem) {
            icon.text = item.brokerIconName
            icon.setBackgroundColor(item.brokerIconBackground)
            // The suffix is added here, so items hold the bare broker name.
            name.text = "${item.brokerName}證券"
            account.text = item.account
            // Shown only for imported brokers, although the text is set on every row.
            account.isVisible = item.importStatus
            action.text = if (item.importStatus) "取消匯入" else "匯入"
            // The handler captures the bound item: imported sends RUN_UN_IMPORT_INVENTORY,
            // otherwise RUN_IMPORT_INVENTORY.
            action.setOnClickListener {
                listener.onEvent(
                    if (item.importStatus) InventoryFetchStatusEvent.RUN_UN_IMPORT_INVENTORY else InventoryFetchStatusEvent.RUN_IMPORT_INVENTORY,
                    item
                )
            }
            // Every row takes the click, but only imported brokers send SHOW_INVENTORY; a tap on
            // any other row does nothing.
            itemView.setOnClickListener {
                if (item.importStatus) listener.onEvent(InventoryFetchStatusEvent.SHOW_INVENTORY, item)
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<BrokerImportedStatusItem>() {
            // brokerId identifies a row, so a changed import status updates the existing row
            // instead of replacing it.
            override fun areItemsTheSame(oldItem: BrokerImportedStatusItem, newItem: BrokerImportedStatusItem) =
                oldItem.brokerId == newItem.brokerId

            override fun areContentsTheSame(oldItem: BrokerImportedStatusItem, newItem: BrokerImportedStatusItem) =
                oldItem == newItem
        }
    }
}
