package com.privovio.chipk.screen.mainpage.customGroup.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting

/**
 * A row or card of one stock in a custom group.
 */
abstract class CustomGroupStockViewHolder(viewGroup: View) : RecyclerView.ViewHolder(viewGroup) {
    /** @param changed true when only the quote changed since the last bind */
    abstract fun bind(customGroupStock: CustomGroupStock, setting: CustomGroupSetting, changed: Boolean)
}
