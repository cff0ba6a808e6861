/*
 * Shows a fixed empty-reply row inflated from its layout. It holds no per-item data, so bind
 * ignores the item and the row looks the same at every position.
 */
package com.privovio.chipk.screen.forum.v3.article.viewholder

import android.view.ViewGroup
import com.privovio.chipk.databinding.ItemEmptyReplyBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem

class EmptyReplyViewHolder(binding: ItemEmptyReplyBinding) : ArticleViewHolder(binding.root) {

    constructor(viewGroup: ViewGroup) : this(
        binding = ItemEmptyReplyBinding.inflate(viewGroup.layoutInflater, viewGroup, false)
    )

    override fun bind(articleItem: ArticleListItem) {
        // do nothing
    }

}
