/*
 * Builds one legal target row and reports its taps as LegalTargetsEvent values. The constructor
 * fixes free versus paid behavior: free rows hide the checkbox and send LockEvent from the broker
 * name, while paid rows send checkbox and brokerage events. bind fills the row and stores the
 * adapter's listener, and recycle clears it. sendLegalTargetEvent forwards events with the
 * holder's adapter position, so taps between recycle and the next bind go nowhere.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemLegalTargetBinding
import com.privovio.chipk.extension.getColorCompat
import com.privovio.chipk.extension.getLayoutInflater
import com.privovio.chipk.extension.setDrawable
import module.toColorSpan

class LegalTargetViewHolder(
    isFree: Boolean,
    private val binding: ItemLegalTargetBinding
) : RecyclerView.ViewHolder(binding.root) {
    private var legalTargetEventListener: LegalTargetEventListener? = null

    constructor(
        isFree: Boolean,
        viewGroup: ViewGroup
    ) : this(
        isFree = isFree,
        binding = ItemLegalTargetBinding.inflate(viewGroup.getLayoutInflater(), viewGroup, false)
    )

    init {
        with(binding) {
            legalTargetCheckBox.isVisible = !isFree
            if (!isFree) {
                // Fires only for user presses, because the isChecked set in bind leaves isPressed
                // false and sends nothing. The event carries the negation of the new checked
                // state.
                legalTargetCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed.not()) return@setOnCheckedChangeListener
                    sendLegalTargetEvent(LegalTargetsEvent.CheckBoxEvent(isChecked.not()))
                }
                brokerNameTextView.setOnClickListener {
                    sendLegalTargetEvent(LegalTargetsEvent.BrokerageEvent)
                }
            } else {
                brokerNameTextView.setOnClickListener {
                    sendLegalTargetEvent(LegalTargetsEvent.LockEvent)
                }
            }
            priceAndRateLockLottieAnimationView.apply {
                setOnClickListener {
                    sendLegalTargetEvent(LegalTargetsEvent.LockEvent)
                }
                // The lock animation is started once here and loops without end; bind only toggles
                // its visibility.
                setAnimation(R.raw.b_unlock)
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }
    }

    fun bind(item: LegalTargetCell, legalTargetEventListener: LegalTargetEventListener) {
        // Replaced on every bind and cleared in recycle, so a holder sends events only while it is
        // bound.
        this.legalTargetEventListener = legalTargetEventListener
        with(item) {
            binding.legalTargetCheckBox.apply {
                isChecked = this@with.isChoose
            }
            binding.dateTextView.apply {
                text = this@with.date
            }
            binding.brokerNameTextView.apply {
                text = this@with.brokerName
            }

            binding.priceAndRateLockLottieAnimationView.apply {
                // The lock view and the price-and-rate layout are set from the same flag, so
                // exactly one of them shows.
                isVisible = !this@with.isAuthorized
            }
            binding.priceAndRateConstraintLayout.apply {
                isVisible = this@with.isAuthorized
            }
            // For unauthorized cells the price and rate texts keep whatever the previous bind
            // left, but their layout is hidden.
            this@with.takeIf { it.isAuthorized }?.apply {
                binding.priceTextView.apply {
                    text = targetPrice
                }
                binding.rateTextView.apply {
                    val rate = rewardRate.toString()
                    // Two marker strings get a colored span, and the first also gets the
                    // reach_target drawable. Any other rate is shown as given, with no drawable.
                    if (rate == "已達標") {
                        text = rate.toColorSpan(context.getColorCompat(R.color.color_ff7800))
                        setDrawable(drawableRes = R.drawable.reach_target)
                    } else if (rate == "一") {
                        text = rate.toColorSpan(context.getColorCompat(R.color.color_868686))
                        setDrawable(drawableRes = null)
                    } else {
                        text = rewardRate
                        setDrawable(drawableRes = null)
                    }
                }
            }
            binding.commentTypeTextView.apply {
                text = this@with.commentType
            }
            // commentLevel is used as a drawable resource id, and null or 0 shows the text view
            // instead of the image. For example, null becomes 0, the image is hidden and
            // setImageResource(0) leaves it empty.
            val isShowCommentLevel = (this@with.commentLevel ?: 0) != 0
            binding.commentLevelImageView.apply {
                isVisible = isShowCommentLevel
            }
            binding.commentLevelTextView.apply {
                isVisible = isShowCommentLevel.not()
            }
            binding.commentLevelImageView.apply {
                setImageResource(this@with.commentLevel ?: 0)
            }
        }
    }

    fun recycle() {
        legalTargetEventListener = null
    }

    private fun sendLegalTargetEvent(event: LegalTargetsEvent) {
        legalTargetEventListener?.sendEvent(
            event,
            adapterPosition
        )
    }

    interface LegalTargetEventListener {
        fun sendEvent(event: LegalTargetsEvent, position: Int)
    }
}
