/*
 * Holds one legal target row as display strings plus flags, and tells the list's diffing which
 * rows are the same report and when a row must be redrawn.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview

import androidx.recyclerview.widget.DiffUtil
import module.usecase.legaltarget.LegalTarget

/**
 * One row of the legal target list: the report's texts as shown, whether its price and reward may
 * be shown, and whether its check box is on.
 *
 * @property rewardRate the potential reward to the target, "已達標" once the close reached it, "一" without a close
 * @property commentLevel drawable of the broker's accuracy level, null when it has none
 */
data class LegalTargetCell(
    val legalTarget: LegalTarget,
    val date: String,
    val brokerName: String,
    val targetPrice: String,
    val rewardRate: String,
    val commentType: String,
    val commentLevel: Int?,
    val isAuthorized: Boolean,
    val isChoose: Boolean
)

class LegalTargetItemCallback : DiffUtil.ItemCallback<LegalTargetCell>() {
    /**
     * A row keeps its identity while its report is equal, so re-sorting the list moves rows
     * instead of rebuilding them.
     */
    override fun areItemsTheSame(oldItem: LegalTargetCell, newItem: LegalTargetCell) = oldItem.legalTarget == newItem.legalTarget
    /**
     * Any other difference, such as a toggled check box or a change of isAuthorized, counts as
     * changed content.
     */
    override fun areContentsTheSame(oldItem: LegalTargetCell, newItem: LegalTargetCell) = oldItem == newItem
}
