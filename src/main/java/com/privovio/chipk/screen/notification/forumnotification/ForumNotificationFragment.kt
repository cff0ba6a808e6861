/*
 * Lists the member's notifications from the ViewModel's LiveData in a ListAdapter and shows an
 * empty-state text when there are none. A tap hands the notification to the ViewModel's read,
 * which fetches the whole list again. The new list is diffed against the old one, so only changed
 * rows rebind; for example, a read row turns from bold to normal.
 */
package com.privovio.chipk.screen.notification.forumnotification

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.notification.service.MemberNotification
import com.privovio.chipk.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's notifications, unread ones in bold; a tap marks one read. */
class ForumNotificationFragment : Fragment(R.layout.fragment_notification_list) {

    private val viewModel: ForumNotificationViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built with each view; the ViewModel keeps the list, and the observer
        // below refills the adapter.
        val adapter = Adapter(viewModel::read)
        view.findViewById<RecyclerView>(R.id.notification_recyclerView).adapter = adapter
        viewModel.notifications.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.notification_empty_textView).isVisible = it.isEmpty()
            adapter.submitList(it)
        }
    }

    private class Adapter(private val onClick: (MemberNotification) -> Unit) :
        ListAdapter<MemberNotification, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<MemberNotification>() {
            /**
             * Rows are matched by sn, so a notification whose read flag changes is updated in
             * place rather than removed and added again.
             */
            override fun areItemsTheSame(oldItem: MemberNotification, newItem: MemberNotification) = oldItem.sn == newItem.sn
            override fun areContentsTheSame(oldItem: MemberNotification, newItem: MemberNotification) = oldItem == newItem
        }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val notification = getItem(position)
            (holder.itemView as TextView).apply {
                text = notification.title
                setTypeface(null, if (notification.isRead) Typeface.NORMAL else Typeface.BOLD)
                setOnClickListener { onClick(notification) }
            }
        }
    }
}
