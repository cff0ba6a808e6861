/*
 * Shows the heading row above the replies and fills in the reply count. Like the reply row, it
 * inflates its layout from the parent, and `bind` ignores any item that is not a `ReplyHeader`.
 */
package com.privovio.chipk.screen.forum.v3.article.viewholder

import android.view.ViewGroup
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemArticleReplyHeaderBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import com.privovio.chipk.screen.forum.v3.article.viewitem.ReplyHeader

class ReplyHeaderViewHolder(
    private val binding: ItemArticleReplyHeaderBinding
): ArticleViewHolder(
    binding.root
) {
    constructor(viewGroup: ViewGroup): this(
        ItemArticleReplyHeaderBinding.inflate(
            viewGroup.layoutInflater,
            viewGroup,
            false
        )
    )

    override fun bind(articleItem: ArticleListItem) {
        val item = articleItem as? ReplyHeader ?: return

        with(binding) {
            // The count is formatted into the `reply_count` string resource.
            replyCountTextView.text = itemView.context.getString(R.string.reply_count, item.replyCount)
        }
    }

}
