/*
 * Declares the row holder contract that InventoryAssetAdapter binds against; each subclass decides
 * how to render a holding and how to show the changed flag.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the assets list; [bind]'s changed says the price moved since the last bind. */
abstract class AssetStockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(assetStock: AssetStock, changed: Boolean)
}
