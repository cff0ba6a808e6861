/*
 * Binds a pending-order row and applies partial updates to it. bind sets every part of the row and
 * stops any flash left over from the row's previous use. bindChanged handles only the payloads the
 * adapter reports; a Volume payload also shows and animates the signed change. After that,
 * checkOrderType rebinds the whole side layout if the bar colour no longer matches the side. Every
 * helper finds its views through itemView each time it runs, so none of them keeps state between
 * calls.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.extension.updateConstraintSet
import module.FlashUtils
import module.INTEGER_SIGNED_FORMATTER
import module.StockUtils

/**
 * The bid layout is inflated for every row. Ask rows reach their look by applying the ask layout's
 * constraints in bindOrderType, not by inflating a different view.
 */
class UnexecutedOrderViewHolder(viewGroup: ViewGroup):
    RecyclerView.ViewHolder(viewGroup.inflate(
        R.layout.item_unexecuted_bid)
    ){
    /**
     * cancelFlash runs last so that a recycled row does not keep animating a change from the item
     * it held before.
     */
    fun bind(item: UnexecutedOrder) {
        bindOrderType(item)
        bindVolume(item)
        bindPrice(item)
        bindBar(item)
        cancelFlash()
    }

    /**
     * 委託數量變更時, 異動value, 閃爍高光, 顯示+-量能
     */
    fun bindChanged(item: UnexecutedOrder, payloads: List<ChangePayload>?) {
        // When payloads is null, this loop does nothing, and only the colour check below can
        // change the view.
        payloads?.forEach {
            when (it) {
                is ChangePayload.Volume -> {
                    bindVolume(item)
                    bindVolumeChanged(it)
                }
                ChangePayload.BarPercent -> {
                    bindBar(item)
                }
                ChangePayload.OrderType -> bindOrderType(item)
                ChangePayload.Price -> bindPrice(item)
            }
        }
        // 確保bar顏色與委託類型一致
        checkOrderType(item)
    }

    /**
     * Reads the bar's current colour and compares it with the colour expected for this side; the
     * costly constraint rebuild happens only when they differ. A background that is not a plain
     * colour stops the check early.
     */
    private fun checkOrderType(item: UnexecutedOrder) {
        itemView
            .findViewById<View>(R.id.bar_view)
            ?.let {
                if (it.background !is ColorDrawable)
                    return
                val backgroundColor = (it.background as ColorDrawable).color
                val declareColor = ContextCompat.getColor(
                    itemView.context,
                    when (item.orderType) {
                        UnexecutedOrder.OrderType.Bid -> R.color.order_bid_bar
                        UnexecutedOrder.OrderType.Ask -> R.color.order_ask_bar
                    }
                )
                if (declareColor != backgroundColor) {
                    bindOrderType(item)
                }
            }
    }

    private fun bindOrderType(item: UnexecutedOrder) {
        itemView
            .findViewById<ConstraintLayout>(R.id.unexecuted_root_constraintLayout)
            ?.let {
                val resId = when (item.orderType) {
                    UnexecutedOrder.OrderType.Bid -> R.layout.item_unexecuted_bid
                    UnexecutedOrder.OrderType.Ask -> R.layout.item_unexecuted_ask
                }
                // Copies the constraints of the chosen layout resource onto the live root, so a
                // single view tree can switch between the bid and ask arrangements.
                it.updateConstraintSet(false) {
                    clone(it.context, resId)
                }

                val bgResId = when (item.orderType) {
                    UnexecutedOrder.OrderType.Bid -> R.color.order_bid_bar
                    UnexecutedOrder.OrderType.Ask -> R.color.order_ask_bar
                }

                it.findViewById<View>(R.id.bar_view)
                    .setBackgroundResource(bgResId)
                val barContainer = it.findViewById<ConstraintLayout>(R.id.bar_container)!!
                barContainer.updateConstraintSet {
                    // A bias of 1 pins a bid bar to the end of its horizontal constraints and 0
                    // pins an ask bar to the start, so the two sides grow their bars from opposite
                    // edges.
                    setHorizontalBias(
                        R.id.bar_view,
                        when (item.orderType) {
                            UnexecutedOrder.OrderType.Bid -> 1f
                            UnexecutedOrder.OrderType.Ask -> 0f
                        }
                    )
                }
            }
    }

    private fun bindVolume(item: UnexecutedOrder) {
        // The volume text follows the price kind, not the volume value: a None price shows "-"
        // even when volume is non-zero.
        itemView.findViewById<TextView>(R.id.volume_textView)!!.text = when (item.price) {
            UnexecutedOrder.Price.None -> {
                "-"
            }
            else -> {
                item.volume.toString()
            }
        }
    }

    private fun bindPrice(item: UnexecutedOrder) {
        // The background is cleared first because limit-up and limit-down prices set one, and a
        // reused row would otherwise keep it.
        itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
            .setBackgroundColor(0)
        when (item.price) {
            UnexecutedOrder.Price.Market -> {
                itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                    .text = "市價"
                itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                    .setTextColor(ContextCompat.getColor(itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!.context, R.color.market_price))
            }
            is UnexecutedOrder.Price.Limit -> {
                val price = item.price.price
                itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                    .text = item.property.formatPrice(price)
                val color = StockUtils.getRelativePriceColor(
                    price,
                    item.referencePrice
                )
                // This is an exact Double comparison. For example, with limitUp 55.0, a price of
                // 55.0 gets white text on the relative colour, while 54.95 gets only coloured
                // text.
                if (price == item.limitUp || price == item.limitDown) {
                    itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                        .setBackgroundColor(color)
                    itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                        .setTextColor(Color.WHITE)
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                        .setTextColor(color)

                }
            }
            // The background was already cleared above, so this case sets only the text and its
            // colour.
            UnexecutedOrder.Price.None -> {
                itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                    .text = "-"
                itemView.findViewById<AppCompatTextView>(R.id.price_textView)!!
                    .setTextColor(Color.WHITE)
            }
        }
    }

    private fun bindBar(item: UnexecutedOrder) {
        itemView
            .findViewById<ConstraintLayout>(R.id.bar_container)!!
            .let {
                it.updateConstraintSet {
                    // barPercentage is used as a fraction of the container's width; for example,
                    // 0.4 makes the bar 40% as wide as bar_container.
                    constrainPercentWidth(R.id.bar_view, item.barPercentage)
                }
            }
    }

    private fun bindVolumeChanged(it: ChangePayload.Volume) {
        itemView.findViewById<TextView>(R.id.volume_changed_textView)!!.text =
            INTEGER_SIGNED_FORMATTER.format(it.delta)
        // The change label and flash_view go through FlashUtils together, so their animations
        // start at the same moment.
        FlashUtils.animateViewAlpha(itemView.findViewById<TextView>(R.id.volume_changed_textView))
        FlashUtils.animateViewAlpha(itemView.findViewById<View>(R.id.flash_view))
    }

    /**
     * Undoes the two animations started in bindVolumeChanged; bind calls it so that a full rebind
     * always ends without an active flash.
     */
    private fun cancelFlash() {
        FlashUtils.cancelAlphaAnimation(itemView.findViewById<TextView>(R.id.volume_changed_textView))
        FlashUtils.cancelAlphaAnimation(itemView.findViewById<View>(R.id.flash_view))
    }


    /**
     * Tells bindChanged which parts to redo. Volume carries the signed change to show, and the
     * other three only mark their field as changed.
     */
    sealed class ChangePayload {
        object Price: ChangePayload()
        data class Volume(val delta: Long): ChangePayload()
        object BarPercent: ChangePayload()
        object OrderType: ChangePayload()
    }
}
