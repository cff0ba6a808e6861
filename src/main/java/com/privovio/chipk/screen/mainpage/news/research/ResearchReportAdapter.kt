/*
 * Shows research-report notes in a RecyclerView. The adapter's view-holder factory, usually one of
 * ResearchReportVersion's two layouts chosen by a remote-config string, inflates each row, and the
 * holder fills in cover, title, time and view count. Rows are matched by note id and redrawn when
 * the notes differ by equality. Taps go straight to the onClick given to the adapter.
 */
package com.privovio.chipk.screen.mainpage.news.research

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.privovio.chipk.databinding.ItemResearchReportABinding
import com.privovio.chipk.databinding.ItemResearchReportBBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getString
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import module.chipk.CommonMethod
import module.chipk.ColorCollection
import module.usecase.note.Note
import java.util.concurrent.TimeUnit

/**
 * Receives the four views directly, so both row bindings can share one bind method.
 */
class ResearchReportViewHolder(
    binding: ViewBinding,
    private val cover: ImageView,
    private val title: TextView,
    private val createTime: TextView,
    private val viewCount: TextView
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(note: Note, onClick: (Note) -> Unit) {
        Glide.with(cover).load(note.coverImageUrl).into(cover)
        title.text = note.title
        // Read notes use the shared read colour, and unread ones stay white; both are set on every
        // bind, so a recycled row never keeps the wrong colour.
        title.setTextColor(if (note.isRead) ColorCollection.NEWS_ITEM_HAS_READ_TEXT_COLOR else android.graphics.Color.WHITE)
        // createTime is interpreted as seconds.
        createTime.text = CommonMethod.getTimeText(note.createTime, TimeUnit.SECONDS)
        viewCount.text = note.viewCount.toString()
        // The listener is replaced on each bind, so a recycled row reports the note it currently
        // shows.
        itemView.setOnClickListener { onClick(note) }
    }
}

/** The two row layouts; remote config (researchReportVersion) picks one. */
enum class ResearchReportVersion(val viewHolderFactory: (ViewGroup) -> ResearchReportViewHolder) {
    A({ parent ->
        ItemResearchReportABinding.inflate(parent.layoutInflater, parent, false).run {
            ResearchReportViewHolder(this, coverImageView, titleTextView, createTimeTextView, viewCountTextView)
        }
    }),
    B({ parent ->
        ItemResearchReportBBinding.inflate(parent.layoutInflater, parent, false).run {
            ResearchReportViewHolder(this, coverImageView, titleTextView, createTimeTextView, viewCountTextView)
        }
    });

    companion object {
        /**
         * Matches the remote string to an entry name exactly, case included; any other value
         * returns default. Example: "B" gives B, while "b" gives default.
         */
        fun getOrDefault(default: ResearchReportVersion): ResearchReportVersion {
            val version = FirebaseRemoteConfig.getInstance().getString(RemoteConfigKey.ResearchReportVersion)
            return values().firstOrNull { it.name == version } ?: default
        }
    }
}

class ResearchReportAdapter(
    private val viewHolderFactory: (ViewGroup) -> ResearchReportViewHolder,
    private val onClick: (Note) -> Unit
) : ListAdapter<Note, ResearchReportViewHolder>(object : DiffUtil.ItemCallback<Note>() {
    override fun areItemsTheSame(oldItem: Note, newItem: Note) = oldItem.id == newItem.id
    /**
     * Uses Note's equality, so a change such as isRead becoming true counts as a change and
     * redraws the row.
     */
    override fun areContentsTheSame(oldItem: Note, newItem: Note) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = viewHolderFactory(parent)

    override fun onBindViewHolder(holder: ResearchReportViewHolder, position: Int) = holder.bind(getItem(position), onClick)
}
