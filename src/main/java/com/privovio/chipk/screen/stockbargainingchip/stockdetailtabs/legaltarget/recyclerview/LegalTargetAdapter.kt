/*
 * Feeds LegalTargetCell rows into a RecyclerView and turns each holder's position-based events
 * back into cell events. One private listener is shared by every holder: bind hands it over,
 * recycle detaches it, and taps reach the optional outer listener with the item at that position.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * 法人目標價列表Adapter
 *
 * @property isFree 是否為免費版本
 * @property legalTargetCellListener 點擊Cell事件
 */
class LegalTargetAdapter(
    private val isFree: Boolean,
    private val legalTargetCellListener: LegalTargetCellListener? = null
) : ListAdapter<LegalTargetCell, LegalTargetViewHolder>(LegalTargetItemCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LegalTargetViewHolder {
        return LegalTargetViewHolder(isFree = isFree, viewGroup = parent)
    }

    override fun onBindViewHolder(holder: LegalTargetViewHolder, position: Int) {
        // The listener reports only a position, so the cell is looked up when the tap fires, not
        // when the row is bound.
        holder.bind(getItem(position), legalTargetEventListener)
    }

    override fun onViewRecycled(holder: LegalTargetViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    /**
     * 收集Cell點擊事件
     */
    interface LegalTargetCellListener {
        fun sendLegalTargetCellEvent(event: LegalTargetsEvent, legalTargetCell: LegalTargetCell)
    }

    private val legalTargetEventListener = object :
        LegalTargetViewHolder.LegalTargetEventListener {
        override fun sendEvent(event: LegalTargetsEvent, position: Int) {
            // Drops out-of-range positions, such as RecyclerView.NO_POSITION (-1), before getItem
            // is called.
            if (position in 0 until itemCount) {
                legalTargetCellListener?.sendLegalTargetCellEvent(
                    event = event,
                    legalTargetCell = getItem(position)
                )
            }
        }
    }
}
