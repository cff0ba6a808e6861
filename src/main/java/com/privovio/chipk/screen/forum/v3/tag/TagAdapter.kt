/*
 * Shows an article's stock tags as a horizontal list. TagAdapter diffs MentionTags by commKey,
 * shows each tag's commName and reports a tap as TagEvent.ViewStock with that tag.
 * setTagRecyclerView only sets the horizontal layout manager and leaves the adapter to the caller.
 */
package com.privovio.chipk.screen.forum.v3.tag

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ItemStockTagBinding
import com.privovio.chipk.extension.layoutInflater
import module.usecase.forum.MentionTag

/** What a stock tag asks for. */
sealed class TagEvent {
    object ViewStock : TagEvent()
}

/** An article's stock tags in a row; a tap views the stock. */
class TagAdapter(
    private val onTagEvent: (TagEvent, MentionTag) -> Unit
) : ListAdapter<MentionTag, TagAdapter.TagViewHolder>(object : DiffUtil.ItemCallback<MentionTag>() {
    /**
     * Tags with the same commKey are the same row; a change in any other field rebinds that row.
     */
    override fun areItemsTheSame(oldItem: MentionTag, newItem: MentionTag) = oldItem.commKey == newItem.commKey
    override fun areContentsTheSame(oldItem: MentionTag, newItem: MentionTag) = oldItem == newItem
}) {
    class TagViewHolder(val binding: ItemStockTagBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(ItemStockTagBinding.inflate(parent.layoutInflater, parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = getItem(position)
        holder.binding.tagTextView.text = tag.commName
        /**
         * Set again on every bind, so a reused holder reports the tag it now shows.
         */
        holder.binding.root.setOnClickListener { onTagEvent(TagEvent.ViewStock, tag) }
    }
}

/**
 * Lays the tags out left to right, not reversed.
 */
fun RecyclerView.setTagRecyclerView() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}

/** A stock's name as a tag. */
class StockTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
