/*
 * Shows a list of DistributedData rows in a RecyclerView through ListAdapter, which diffs each
 * submitted list with DistributedDiffItemCallBack. Holders receive a listener keyed by position
 * instead of by data, and the adapter turns that position back into the current item before
 * calling the outer listener.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.mainpage.inventory.asset.AssetViewHolderEvent

class AssetsDistributedAdapter(
    private val onViewHolderEventListener: ((event: AssetViewHolderEvent, data: DistributedData) -> Unit)?
) : ListAdapter<DistributedData, DistributedViewHolder>(DistributedDiffItemCallBack()) {
    private val onPositionEventListener: (event: AssetViewHolderEvent, position: Int) -> Unit =
        lambda@{ event: AssetViewHolderEvent, position ->
            if (position !in 0 until itemCount) {
                return@lambda
            }

            onViewHolderEventListener?.invoke(event, getItem(position))
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistributedViewHolder {
        return parent.inflate(R.layout.item_assets_distributed)
            .let { view -> DistributedViewHolder(view) }
    }

    override fun onBindViewHolder(holder: DistributedViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data, onPositionEventListener)
    }
}
